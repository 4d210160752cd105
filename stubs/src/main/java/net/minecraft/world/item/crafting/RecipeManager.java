// Stand-in for Minecraft's RecipeManager: recipes loaded from the data, and the lookup that crafting
// reads, built by finalizeRecipeLoading.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.world.flag.FeatureFlagSet;

import org.slf4j.Logger;

/** The server's recipes. */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private RecipeMap recipes = RecipeMap.EMPTY;
    /** What crafting reads; rebuilt from {@link #recipes} by {@link #finalizeRecipeLoading}. */
    private Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> crafting = Map.of();

    /** Loads every {@code <namespace>/recipe/*.json} of the pack; a recipe that fails to parse is left out. */
    public void load(VanillaPackResources pack) throws IOException {
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        for (String namespace : pack.getNamespaces(PackType.SERVER_DATA)) {
            pack.listResources(PackType.SERVER_DATA, namespace, "recipe", (file, supplier) -> {
                String path = file.getPath();
                Identifier id = Identifier.fromNamespaceAndPath(namespace,
                        path.substring("recipe/".length(), path.length() - ".json".length()));
                try (InputStream in = supplier.get()) {
                    Recipe<?> recipe = Recipe.CODEC.parse(JsonOps.INSTANCE,
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
                            .getOrThrow(IllegalArgumentException::new);
                    loaded.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe));
                } catch (Exception e) {
                    LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
                }
            });
        }
        recipes = RecipeMap.create(loaded);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }

    /** Builds the crafting lookup from the current recipes whose result the world enables. */
    public void finalizeRecipeLoading(FeatureFlagSet enabledFeatures) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> lookup = new HashMap<>();
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().assemble().getItem().isEnabled(enabledFeatures)) {
                lookup.put(holder.id(), holder);
            }
        }
        crafting = lookup;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(crafting.get(key));
    }
}
