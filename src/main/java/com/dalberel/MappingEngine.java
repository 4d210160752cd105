package com.dalberel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Deterministic item mapping over the eligible item domain. Pure — no game side effects. */
final class MappingEngine {

    private MappingEngine() {}

    /** Every enabled item except air, sorted by registry id. */
    static List<Item> eligibleItems(FeatureFlagSet enabledFlags) {
        List<Item> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR && item.isEnabled(enabledFlags)) {
                items.add(item);
            }
        }
        // Sorting by id string makes the order independent of registry iteration, so the same seed
        // always yields the same mapping.
        items.sort(Comparator.comparing(item -> BuiltInRegistries.ITEM.getKey(item).toString()));
        return items;
    }

    /**
     * The eligible items minus both exclusion lists; falls back to the eligible list when nothing is
     * excluded or nothing would remain.
     */
    static List<Item> outputPool(List<Item> eligible, Set<Identifier> globalExcluded, Set<Identifier> categoryExcluded) {
        if (globalExcluded.isEmpty() && categoryExcluded.isEmpty()) {
            return eligible;
        }
        List<Item> pool = new ArrayList<>();
        for (Item item : eligible) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (!globalExcluded.contains(id) && !categoryExcluded.contains(id)) {
                pool.add(item);
            }
        }
        // Falling back to the full list means the pool is never empty while items are eligible;
        // buildMapping needs a non-empty pool for a non-empty domain.
        return pool.isEmpty() ? eligible : pool;
    }

    /**
     * Maps each domain item to a substitute drawn from {@code pool}: deal the shuffled pool
     * round-robin, then move any item mapped to itself to the next pool entry that differs from it.
     */
    static Map<Item, Item> buildMapping(List<Item> domain, List<Item> pool, RandomSource random) {
        List<Item> shuffled = new ArrayList<>(pool);
        Util.shuffle(shuffled, random);

        List<Item> targets = new ArrayList<>(domain.size());
        for (int i = 0; i < domain.size(); i++) {
            // Round-robin over the shuffled pool: with five domain items and three pool items, the
            // indices are 0, 1, 2, 0, 1.
            targets.add(shuffled.get(i % shuffled.size()));
        }

        // A pool holding only the domain item itself leaves that item mapped to itself.
        for (int i = 0; i < domain.size(); i++) {
            if (targets.get(i) == domain.get(i)) {
                // Starts at the next pool entry and wraps around; k up to the pool size reaches
                // every entry. Two domain items may end up sharing a target.
                for (int k = 1; k <= shuffled.size(); k++) {
                    Item alternative = shuffled.get((i + k) % shuffled.size());
                    if (alternative != domain.get(i)) {
                        targets.set(i, alternative);
                        break;
                    }
                }
            }
        }

        Map<Item, Item> mapping = new HashMap<>(domain.size() * 2);
        for (int i = 0; i < domain.size(); i++) {
            mapping.put(domain.get(i), targets.get(i));
        }
        return mapping;
    }

    /** Per-category seed derived from the world seed and the category's serialized name. */
    static long categorySeed(long worldSeed, RandomizerCategory category) {
        // The int hash is widened to long before the multiply, and the product wraps. Each
        // category gets its own reproducible seed from the same world seed.
        return worldSeed ^ (category.getSerializedName().hashCode() * 0x9E3779B97F4A7C15L);
    }
}
