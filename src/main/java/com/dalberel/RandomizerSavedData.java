/*
 * Persists one world's randomizer settings through a codec: whether defaults have been applied,
 * the master switch, the mode, the disabled categories, per-category id-to-id random mappings and
 * the filter sets. Decoding goes through the private constructor, which copies the decoded values
 * into this instance's own mutable collections. A fresh instance starts with master on, SEED mode
 * and nothing disabled. Setters only change fields, so callers must call setDirty afterwards for
 * the change to be saved.
 */
package com.dalberel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Per-world persistent state: master switch, mode, per-category disable flags, stored RANDOM
 * mappings, and the filter sets. SEED mappings are a pure function of (world seed, filters)
 * and are never stored.
 *
 * <p>Per-property codecs with defaults so missing fields fall back to their defaults.
 */
public class RandomizerSavedData extends SavedData {
    /**
     * Every field is optional with a default, so partial saves still decode; for example, data
     * without "mode" loads as SEED. The disabled EnumSet is written out as a copied list.
     */
    public static final Codec<RandomizerSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("initialized", false).forGetter(d -> d.initialized),
            Codec.BOOL.optionalFieldOf("master_enabled", true).forGetter(d -> d.masterEnabled),
            RandomizerMode.CODEC.optionalFieldOf("mode", RandomizerMode.SEED).forGetter(d -> d.mode),
            RandomizerCategory.CODEC.listOf().optionalFieldOf("disabled_categories", List.of()).forGetter(d -> List.copyOf(d.disabled)),
            Codec.unboundedMap(RandomizerCategory.CODEC, Codec.unboundedMap(Identifier.CODEC, Identifier.CODEC))
                    .optionalFieldOf("random_mappings", Map.of()).forGetter(d -> d.randomMappings),
            FilterSet.CODEC.optionalFieldOf("filters", new FilterSet()).forGetter(d -> d.filters)
    ).apply(instance, (initialized, masterEnabled, mode, disabledCategories, randomMappings, filters) ->
            new RandomizerSavedData(initialized, masterEnabled, mode, disabledCategories, randomMappings, filters)));

    /**
     * Stored under everything_randomizer:config; when nothing is saved yet, the no-arg constructor
     * supplies the fresh state.
     */
    public static final SavedDataType<RandomizerSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("everything_randomizer", "config"),
            RandomizerSavedData::new,
            CODEC,
            null
    );

    /**
     * A save without this field decodes as false, which makes the manager apply the defaults on
     * the next start.
     */
    private boolean initialized;
    private boolean masterEnabled = true;
    private RandomizerMode mode = RandomizerMode.SEED;
    /**
     * Stores the categories that are off rather than those that are on, so any category not listed
     * counts as on.
     */
    private final EnumSet<RandomizerCategory> disabled = EnumSet.noneOf(RandomizerCategory.class);
    /** category -> (source item id -> target item id); only filled in RANDOM mode. */
    private final Map<RandomizerCategory, Map<Identifier, Identifier>> randomMappings = new EnumMap<>(RandomizerCategory.class);
    private final FilterSet filters = new FilterSet();

    public RandomizerSavedData() {
    }

    private RandomizerSavedData(boolean initialized, boolean masterEnabled, RandomizerMode mode,
                                List<RandomizerCategory> disabled, Map<RandomizerCategory, Map<Identifier, Identifier>> randomMappings,
                                FilterSet filters) {
        this.initialized = initialized;
        this.masterEnabled = masterEnabled;
        this.mode = mode;
        this.disabled.addAll(disabled);
        // Each inner map is copied into a HashMap, so the stored mappings belong to this instance
        // rather than to the decoded values.
        randomMappings.forEach((cat, map) -> this.randomMappings.put(cat, new HashMap<>(map)));
        this.filters.copyFrom(filters);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Resets settings and filters to the given defaults and marks the data initialized. */
    public void initializeFrom(RandomizerDefaults defaults) {
        // Random mappings are left untouched; the caller regenerates or clears them to suit the
        // new mode.
        this.initialized = true;
        this.masterEnabled = defaults.masterEnabled;
        this.mode = defaults.mode;
        this.disabled.clear();
        this.disabled.addAll(defaults.disabledCategories);
        this.filters.copyFrom(defaults.filters);
    }

    public boolean isMasterEnabled() {
        return masterEnabled;
    }

    public void setMasterEnabled(boolean enabled) {
        this.masterEnabled = enabled;
    }

    public RandomizerMode getMode() {
        return mode;
    }

    public void setMode(RandomizerMode mode) {
        this.mode = mode;
    }

    public boolean isCategoryOn(RandomizerCategory category) {
        return !disabled.contains(category);
    }

    public void setCategoryOn(RandomizerCategory category, boolean on) {
        if (on) {
            disabled.remove(category);
        } else {
            disabled.add(category);
        }
    }

    public boolean hasRandomMappings() {
        // A category stored with an empty map still counts, so this is true once any category has
        // been rolled.
        return !randomMappings.isEmpty();
    }

    public Map<Identifier, Identifier> getRandomMapping(RandomizerCategory category) {
        // A category with no stored entry yields an immutable empty map rather than null.
        return randomMappings.getOrDefault(category, Map.of());
    }

    public void setRandomMapping(RandomizerCategory category, Map<Identifier, Identifier> mapping) {
        // Copies the argument, so later changes to the caller's map do not reach the saved state.
        randomMappings.put(category, new HashMap<>(mapping));
    }

    public void clearRandomMappings() {
        randomMappings.clear();
    }

    public FilterSet filters() {
        // Returns the live FilterSet; any change made through it is saved only after setDirty.
        return filters;
    }
}
