/*
 * Holds the randomizer's default settings (master switch, mode, disabled categories and filters)
 * and keeps them as pretty-printed JSON in the Forge config directory through one Codec. load
 * decodes the file, falling back to factory defaults when it is missing, unreadable or does not
 * decode, and save encodes the current fields and logs rather than throws on any failure. The
 * no-arg constructor and the codec's field defaults agree: master on, SEED mode, only CRAFTING
 * disabled, and a new FilterSet.
 */
package com.dalberel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Randomizer defaults, persisted to {@code config/everything_randomizer-defaults.json}.
 */
public final class RandomizerDefaults {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Every field is optional, so a partial file still decodes; an omitted disabled_categories key
     * gives [CRAFTING], while an explicit empty list disables none.
     */
    public static final Codec<RandomizerDefaults> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("master_enabled", true).forGetter(d -> d.masterEnabled),
            RandomizerMode.CODEC.optionalFieldOf("mode", RandomizerMode.SEED).forGetter(d -> d.mode),
            RandomizerCategory.CODEC.listOf().optionalFieldOf("disabled_categories", List.of(RandomizerCategory.CRAFTING))
                    .forGetter(d -> List.copyOf(d.disabledCategories)),
            FilterSet.CODEC.optionalFieldOf("filters", new FilterSet()).forGetter(d -> d.filters)
    ).apply(instance, (masterEnabled, mode, disabled, filters) ->
            new RandomizerDefaults(masterEnabled, mode, disabled, filters)));

    /** Master switch: on by default. */
    public boolean masterEnabled;
    public RandomizerMode mode;
    /**
     * The LinkedHashSet drops duplicates from a decoded list and keeps insertion order, so the
     * saved list stays in a stable order.
     */
    public final Set<RandomizerCategory> disabledCategories = new LinkedHashSet<>();
    /**
     * The field is final, so other settings are copied into it with copyFrom rather than assigned.
     */
    public final FilterSet filters = new FilterSet();

    public RandomizerDefaults() {
        masterEnabled = true;
        mode = RandomizerMode.SEED;
        disabledCategories.add(RandomizerCategory.CRAFTING);
    }

    /** Restore factory defaults in the current instance (does not persist). */
    public void resetToFactory() {
        // Takes the values from a fresh instance, so the factory values stay defined only in the
        // no-arg constructor.
        RandomizerDefaults factory = new RandomizerDefaults();
        this.masterEnabled = factory.masterEnabled;
        this.mode = factory.mode;
        this.disabledCategories.clear();
        this.disabledCategories.addAll(factory.disabledCategories);
        this.filters.copyFrom(factory.filters);
    }

    private RandomizerDefaults(boolean masterEnabled, RandomizerMode mode, List<RandomizerCategory> disabled,
                               FilterSet filters) {
        this.masterEnabled = masterEnabled;
        this.mode = mode;
        // The set begins empty here, because CRAFTING is added only in the no-arg constructor's
        // body.
        this.disabledCategories.addAll(disabled);
        this.filters.copyFrom(filters);
    }

    public static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("everything_randomizer-defaults.json");
    }

    /** Load the saved defaults, or built-in factory defaults when absent/corrupt. */
    public static RandomizerDefaults load() {
        Path file = file();
        if (Files.exists(file)) {
            try {
                JsonElement json = JsonParser.parseString(Files.readString(file));
                // result() is empty on any decode error, so a partly valid file yields factory
                // defaults rather than a partial object.
                var result = CODEC.parse(JsonOps.INSTANCE, json).result();
                if (result.isPresent()) return result.get();
                LOGGER.warn("Could not parse {}, using built-in defaults", file);
            } catch (Exception e) {
                LOGGER.warn("Could not read {}, using built-in defaults", file, e);
            }
        }
        // A missing file leads straight to factory defaults, and no file is written at this point.
        return new RandomizerDefaults();
    }

    /** Persist the current contents. */
    public void save() {
        var encoded = CODEC.encodeStart(JsonOps.INSTANCE, this).result();
        if (encoded.isEmpty()) {
            LOGGER.error("Could not encode randomizer defaults");
            return;
        }
        try {
            // Writes the whole file in one call, replacing any earlier contents.
            Files.writeString(file(), GSON.toJson(encoded.get()));
        } catch (IOException e) {
            LOGGER.error("Could not write {}", file(), e);
        }
    }
}
