// Stand-in for Forge's LootModifierManager: loads the global loot modifiers that every
// data/forge/loot_modifiers/global_loot_modifiers.json on the class path lists, and applies them.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/** The loaded global loot modifiers, in the order the lists give them. */
public final class LootModifierManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<Identifier, IGlobalLootModifier> modifiers;

    public LootModifierManager() {
        this(Map.of());
    }

    private LootModifierManager(Map<Identifier, IGlobalLootModifier> modifiers) {
        this.modifiers = modifiers;
    }

    /**
     * Reads each list ({@code "replace": true} drops what earlier lists gave), then each listed
     * modifier's {@code data/<namespace>/loot_modifiers/<path>.json}, decoded by the codec
     * registered under its {@code type}. A modifier that fails to load is left out.
     */
    public static LootModifierManager load() {
        // Lists and modifier files are read once, from the class path, here; Forge reads them from
        // the server's data packs and reads them again on each data reload.
        ClassLoader loader = LootModifierManager.class.getClassLoader();
        List<Identifier> entries = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                JsonObject list = read(url).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) {
                    entries.clear();
                }
                for (JsonElement entry : list.getAsJsonArray("entries")) {
                    Identifier id = Identifier.parse(entry.getAsString());
                    entries.remove(id);
                    entries.add(id);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<Identifier, IGlobalLootModifier> modifiers = new LinkedHashMap<>();
        for (Identifier id : entries) {
            URL url = loader.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            try {
                JsonObject json = read(url).getAsJsonObject();
                MapCodec<? extends IGlobalLootModifier> codec =
                        ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(Identifier.parse(json.get("type").getAsString()));
                if (codec == null) {
                    throw new IllegalArgumentException("Unknown loot modifier type " + json.get("type"));
                }
                modifiers.put(id, codec.decode(json).getOrThrow(IllegalArgumentException::new));
            } catch (Exception e) {
                LOGGER.error("Could not load loot modifier {}: {}", id, e.getMessage());
            }
        }
        return new LootModifierManager(modifiers);
    }

    private static JsonElement read(URL url) throws IOException {
        if (url == null) {
            throw new IOException("Missing file");
        }
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** Passes the rolled loot through every modifier in turn. */
    public ObjectArrayList<ItemStack> apply(LootTable table, ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers.values()) {
            loot = modifier.apply(table, loot, context);
        }
        return loot;
    }
}
