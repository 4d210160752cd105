/*
 * Keeps the client's copy of the server's randomizer settings as static state, filled in by three
 * kinds of sync packet. A state packet clears the filters and the synced flag and sets how many
 * filter packets to expect. Each filter packet stores one decoded list and counts down, and the
 * last one marks the state synced and runs the registered listener. Recipe packets come as a paged
 * sequence that is gathered into pending buffers and replaces the visible recipes and recipe
 * filter only when the last page arrives.
 */
package com.dalberel;

import com.dalberel.net.SyncFilterPacket;
import com.dalberel.net.SyncRecipesPacket;
import com.dalberel.net.SyncStatePacket;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * Client-side mirror of the synced server randomizer state, populated from the state, filter and
 * recipe sync packets.
 */
public final class ClientRandomizerState {

    /**
     * True only after complete() runs; updateBase and reset both clear it.
     */
    private static boolean synced;
    private static boolean masterEnabled = true;
    private static RandomizerMode mode = RandomizerMode.SEED;
    private static EnumSet<RandomizerCategory> enabled = EnumSet.allOf(RandomizerCategory.class);
    private static boolean canEdit;
    /**
     * Keyed by (kind, scope); a key that was never received reads as an empty set through
     * itemFilter.
     */
    private static Map<FilterKey, Set<Item>> itemFilters = new HashMap<>();
    private static Set<EntityType<?>> mobFilter = Set.of();
    private static List<RecipeInfo> recipes = List.of();
    private static Set<Identifier> recipeFilter = Set.of();
    /**
     * Filter packets still expected for the current base state; zero means none are outstanding.
     */
    private static int pendingFilterPackets;
    private static @Nullable Runnable listener;

    private ClientRandomizerState() {}

    /** Applies the base state; the filters follow via their own packets. */
    public static void updateBase(SyncStatePacket msg) {
        mode = msg.mode();
        masterEnabled = msg.masterEnabled();
        EnumSet<RandomizerCategory> newEnabled = EnumSet.noneOf(RandomizerCategory.class);
        for (RandomizerCategory cat : RandomizerCategory.values()) {
            if (msg.isCategoryOn(cat)) {
                newEnabled.add(cat);
            }
        }
        enabled = newEnabled;
        canEdit = msg.canEdit();
        // Clearing the flag and the filters here means readers see empty filters, not the previous
        // ones, until the new filter packets arrive.
        synced = false;
        itemFilters = new HashMap<>();
        mobFilter = Set.of();
        // Zero means no filter packet will follow, so completion happens at once; with a count of
        // 2, two updateFilter calls must arrive before complete runs.
        pendingFilterPackets = msg.filterPacketCount();
        if (pendingFilterPackets == 0) {
            complete();
        }
    }

    // Accumulate paginated packets and commit only the completed set; an oversized snapshot is dropped.
    private static final int MAX_PENDING_RECIPES = 500_000;
    /**
     * The pending filter is a LinkedHashSet, so ids repeated across pages are kept once, in
     * arrival order.
     */
    private static List<RecipeInfo> pendingRecipes = new ArrayList<>();
    private static Set<Identifier> pendingRecipeFilter = new LinkedHashSet<>();

    public static void updateRecipes(SyncRecipesPacket msg) {
        // A first page discards whatever an earlier sequence left in the buffers.
        if (msg.first()) {
            pendingRecipes = new ArrayList<>();
            pendingRecipeFilter = new LinkedHashSet<>();
        }
        pendingRecipes.addAll(msg.recipes());
        pendingRecipeFilter.addAll(msg.excludedRecipes());
        // On overflow both buffers are emptied and the page is not committed, so recipes() and
        // recipeFilter() keep the last completed snapshot.
        if (pendingRecipes.size() > MAX_PENDING_RECIPES || pendingRecipeFilter.size() > MAX_PENDING_RECIPES) {
            pendingRecipes = new ArrayList<>();
            pendingRecipeFilter = new LinkedHashSet<>();
            return;
        }
        if (msg.last()) {
            // The copies are unmodifiable and independent of the buffers, which are replaced right
            // after.
            recipes = List.copyOf(pendingRecipes);
            recipeFilter = Set.copyOf(pendingRecipeFilter);
            pendingRecipes = new ArrayList<>();
            pendingRecipeFilter = new LinkedHashSet<>();
        }
    }

    public static void updateFilter(SyncFilterPacket msg) {
        if (msg.kind() == FilterKind.MOB_SOURCES) {
            // The mob list is a single set, so each mob packet replaces it; item lists are stored
            // per (kind, scope).
            mobFilter = RegistryIdSets.decodeEntities(msg.inverted(), msg.ids());
        } else {
            itemFilters.put(new FilterKey(msg.kind(), msg.scope()), RegistryIdSets.decodeItems(msg.inverted(), msg.ids()));
        }
        // The list is stored either way, but the count only moves while it is positive, so an
        // extra packet after completion or after reset neither goes below zero nor runs complete
        // again.
        if (pendingFilterPackets > 0 && --pendingFilterPackets == 0) {
            complete();
        }
    }

    private static void complete() {
        synced = true;
        if (listener != null) {
            listener.run();
        }
    }

    public static void setListener(@Nullable Runnable r) {
        listener = r;
    }

    public static void reset() {
        synced = false;
        canEdit = false;
        masterEnabled = true;
        mode = RandomizerMode.SEED;
        enabled = EnumSet.allOf(RandomizerCategory.class);
        itemFilters = new HashMap<>();
        mobFilter = Set.of();
        recipes = List.of();
        recipeFilter = Set.of();
        pendingFilterPackets = 0;
    }

    /** False until a base state and all of its filter packets have arrived. */
    public static boolean isSynced() {
        return synced;
    }

    public static boolean isMasterEnabled() {
        return masterEnabled;
    }

    public static RandomizerMode mode() {
        return mode;
    }

    public static boolean isCategoryOn(RandomizerCategory category) {
        return enabled.contains(category);
    }

    public static boolean canEdit() {
        return canEdit;
    }

    public static Set<Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope) {
        // The default means callers get an empty set, never null, for a list that was not sent.
        return itemFilters.getOrDefault(new FilterKey(kind, scope), Set.of());
    }

    public static Set<EntityType<?>> mobFilter() {
        return mobFilter;
    }

    /** The last completely received recipe list. */
    public static List<RecipeInfo> recipes() {
        return recipes;
    }

    /** Recipe ids excluded in the last completely received snapshot. */
    public static Set<Identifier> recipeFilter() {
        return recipeFilter;
    }

    /**
     * Record equality lets (kind, scope) pairs act as map keys; a null scope addresses the global
     * list.
     */
    private record FilterKey(FilterKind kind, @Nullable RandomizerCategory scope) {}
}
