/*
 * Holds five exclusion lists of registry ids: global source, global output, per-category source,
 * per-category output and mob source. get and set address one list by a FilterKind plus an
 * optional category, and the codec reads and writes all five as optional fields, so a missing
 * field loads as empty. Empty per-category lists are never stored: both the decoding constructor
 * and set drop them, and get answers an immutable empty set for such a category.
 */
package com.dalberel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The exclusion lists an operator curates. Stores raw excluded ids; empty category lists are not
 * kept.
 */
public final class FilterSet {

    /**
     * Serialized as a list; decoding builds a LinkedHashSet that keeps order and drops repeats, so
     * [a, b, a] becomes {a, b}, and encoding turns it back into a list.
     */
    static final Codec<Set<Identifier>> ID_SET_CODEC =
            Identifier.CODEC.listOf().xmap(list -> new LinkedHashSet<>(list), ArrayList::new);

    /**
     * Map keys are the categories' serialized names, for example "crafting".
     */
    private static final Codec<Map<RandomizerCategory, Set<Identifier>>> BY_CATEGORY_CODEC =
            Codec.unboundedMap(RandomizerCategory.CODEC, ID_SET_CODEC);

    /**
     * The five fields must stay in the same order as the private constructor's parameters, because
     * apply passes them positionally.
     */
    public static final Codec<FilterSet> CODEC = RecordCodecBuilder.create(i -> i.group(
            ID_SET_CODEC.optionalFieldOf("global_source_excluded", Set.of()).forGetter(f -> f.globalSourceExcluded),
            BY_CATEGORY_CODEC.optionalFieldOf("category_source_excluded", Map.of()).forGetter(f -> f.categorySourceExcluded),
            ID_SET_CODEC.optionalFieldOf("mob_source_excluded", Set.of()).forGetter(f -> f.mobSourceExcluded),
            ID_SET_CODEC.optionalFieldOf("global_output_excluded", Set.of()).forGetter(f -> f.globalOutputExcluded),
            BY_CATEGORY_CODEC.optionalFieldOf("category_output_excluded", Map.of()).forGetter(f -> f.categoryOutputExcluded)
    ).apply(i, FilterSet::new));

    /**
     * These sets are final and changed in place, and get returns them directly, so a caller that
     * changes the returned set changes this filter.
     */
    private final Set<Identifier> globalSourceExcluded = new LinkedHashSet<>();
    /**
     * EnumMap keyed by category; only categories with a non-empty list have an entry.
     */
    private final Map<RandomizerCategory, Set<Identifier>> categorySourceExcluded = new EnumMap<>(RandomizerCategory.class);
    private final Set<Identifier> mobSourceExcluded = new LinkedHashSet<>();
    private final Set<Identifier> globalOutputExcluded = new LinkedHashSet<>();
    private final Map<RandomizerCategory, Set<Identifier>> categoryOutputExcluded = new EnumMap<>(RandomizerCategory.class);

    public FilterSet() {
    }

    private FilterSet(Set<Identifier> globalSource, Map<RandomizerCategory, Set<Identifier>> categorySource,
                      Set<Identifier> mobSource, Set<Identifier> globalOutput,
                      Map<RandomizerCategory, Set<Identifier>> categoryOutput) {
        // Each incoming set is copied into this object's own containers, and empty category sets
        // are skipped.
        this.globalSourceExcluded.addAll(globalSource);
        categorySource.forEach((cat, set) -> {
            if (!set.isEmpty()) this.categorySourceExcluded.put(cat, new LinkedHashSet<>(set));
        });
        this.mobSourceExcluded.addAll(mobSource);
        this.globalOutputExcluded.addAll(globalOutput);
        categoryOutput.forEach((cat, set) -> {
            if (!set.isEmpty()) this.categoryOutputExcluded.put(cat, new LinkedHashSet<>(set));
        });
    }

    /** Replaces every list with {@code other}'s contents. */
    public void copyFrom(FilterSet other) {
        globalSourceExcluded.clear();
        globalSourceExcluded.addAll(other.globalSourceExcluded);
        categorySourceExcluded.clear();
        // Each category set is copied, so the two FilterSets never share a mutable set.
        other.categorySourceExcluded.forEach((cat, set) -> categorySourceExcluded.put(cat, new LinkedHashSet<>(set)));
        mobSourceExcluded.clear();
        mobSourceExcluded.addAll(other.mobSourceExcluded);
        globalOutputExcluded.clear();
        globalOutputExcluded.addAll(other.globalOutputExcluded);
        categoryOutputExcluded.clear();
        other.categoryOutputExcluded.forEach((cat, set) -> categoryOutputExcluded.put(cat, new LinkedHashSet<>(set)));
    }

    /**
     * The excluded-id set for a list. For {@link FilterKind#SOURCES}/{@link FilterKind#OUTPUTS},
     * {@code scope == null} is the global list and a non-null scope the category list. {@link
     * FilterKind#MOB_SOURCES} ignores scope.
     */
    public Set<Identifier> get(FilterKind kind, @Nullable RandomizerCategory scope) {
        return switch (kind) {
            // For a category with no entry the result is Set.of(), which throws on any attempt to
            // add; changes must go through set.
            case SOURCES -> scope == null ? globalSourceExcluded
                    : categorySourceExcluded.getOrDefault(scope, Set.of());
            case OUTPUTS -> scope == null ? globalOutputExcluded
                    : categoryOutputExcluded.getOrDefault(scope, Set.of());
            case MOB_SOURCES -> mobSourceExcluded;
        };
    }

    /** Replaces the list identified by {@code (kind, scope)} — same addressing as {@link #get}. */
    public void set(FilterKind kind, @Nullable RandomizerCategory scope, Set<Identifier> ids) {
        switch (kind) {
            case SOURCES -> {
                // The global lists are final, so they are cleared and refilled; a category list is
                // replaced by a copy, or removed when empty, to keep the no-empty-entry rule.
                if (scope == null) {
                    globalSourceExcluded.clear();
                    globalSourceExcluded.addAll(ids);
                } else if (ids.isEmpty()) {
                    categorySourceExcluded.remove(scope);
                } else {
                    categorySourceExcluded.put(scope, new LinkedHashSet<>(ids));
                }
            }
            case OUTPUTS -> {
                if (scope == null) {
                    globalOutputExcluded.clear();
                    globalOutputExcluded.addAll(ids);
                } else if (ids.isEmpty()) {
                    categoryOutputExcluded.remove(scope);
                } else {
                    categoryOutputExcluded.put(scope, new LinkedHashSet<>(ids));
                }
            }
            // The scope is ignored for the mob list.
            case MOB_SOURCES -> {
                mobSourceExcluded.clear();
                mobSourceExcluded.addAll(ids);
            }
        }
    }

    /**
     * Clears filters; {@code scope == null} clears the global source and output lists, otherwise
     * that category's source and output lists (and the mob source list for {@code MOB_DROPS}).
     */
    public void reset(@Nullable RandomizerCategory scope) {
        if (scope == null) {
            globalSourceExcluded.clear();
            globalOutputExcluded.clear();
        } else {
            categorySourceExcluded.remove(scope);
            categoryOutputExcluded.remove(scope);
            // Only MOB_DROPS also clears the mob list: reset(CRAFTING) leaves it alone, and
            // reset(null) touches neither the category lists nor the mob list.
            if (scope == RandomizerCategory.MOB_DROPS) {
                mobSourceExcluded.clear();
            }
        }
    }
}
