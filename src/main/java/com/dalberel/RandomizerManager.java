package com.dalberel;

import com.dalberel.net.ERNetwork;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Owns all randomizer state: cached active mappings and resolved source filters, derived from
 * {@link RandomizerSavedData}. Toggling a category off falls through to identity instead of
 * regenerating its mapping, so a mapping survives toggles.
 */
public final class RandomizerManager {
    /**
     * Logs the state once per server start.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both are null outside a running world; every mutation checks isReady() before it touches
     * them.
     */
    private static @Nullable MinecraftServer server;
    private static @Nullable RandomizerSavedData data;

    /** Category -> its one combined source->target map, rebuilt as a swapped snapshot. */
    private static volatile Map<RandomizerCategory, Map<Item, Item>> active = Map.of();
    /** Global source items are excluded from every category. */
    private static volatile Set<Item> globalSourceExcluded = Set.of();
    /** Sources excluded from one category only (plus the globals). */
    private static volatile Map<RandomizerCategory, Set<Item>> sourceExcluded = Map.of();
    /** Entity types on the mob source blacklist. */
    private static volatile Set<EntityType<?>> mobSourceExcluded = Set.of();
    /** Id and result of every loaded recipe. */
    private static volatile List<RecipeInfo> recipeInfo = List.of();

    private RandomizerManager() {
    }

    public static void onServerStarted(MinecraftServer srv) {
        server = srv;
        // A freshly created instance reports isInitialized() false, which triggers seeding from
        // the defaults below.
        data = srv.getDataStorage().computeIfAbsent(RandomizerSavedData.TYPE);
        if (!data.isInitialized()) {
            // First load only: seed the world from the defaults; afterwards the world owns its copy.
            data.initializeFrom(RandomizerDefaults.load());
            data.setDirty();
        }
        // The defaults may select RANDOM while no mappings are stored yet. Rolling here gives
        // rebuildActive something to read. The check looks at the whole store, so one category
        // with entries is enough to skip this.
        if (data.getMode() == RandomizerMode.RANDOM && !data.hasRandomMappings()) {
            regenerateRandomMappings(EnumSet.allOf(RandomizerCategory.class));
            data.setDirty();
        }
        // Filters must be rebuilt before craftingPlan(), because the plan takes
        // globalSourceExcluded as it stands at that moment.
        rebuildActive();
        rebuildFilters();

        // Reshape crafting for the current plan and cache the recipe info; recipe loading is
        // finalized again only if anything changed.
        RecipeManager recipes = srv.getRecipeManager();
        RecipeRandomizer.Result result = RecipeRandomizer.apply(recipes, srv.registryAccess(), craftingPlan());
        recipeInfo = List.copyOf(result.recipes());
        // Recipe loading is only finalized when RecipeRandomizer actually altered the recipe set.
        if (result.changed()) {
            recipes.finalizeRecipeLoading(srv.getWorldData().enabledFeatures());
        }
        LOGGER.info("Everything Randomizer active — master: {}, mode: {}",
                data.isMasterEnabled(), data.getMode().getSerializedName());
    }

    /**
     * Resets every cache to empty so that, until the next world starts, lookups fall through to
     * identity and isReady() is false.
     */
    public static void onServerStopped() {
        server = null;
        data = null;
        active = Map.of();
        globalSourceExcluded = Set.of();
        sourceExcluded = Map.of();
        mobSourceExcluded = Set.of();
        recipeInfo = List.of();
        ERNetwork.clearPendingFilters();
    }

    /** Replaces the cached recipe info. */
    public static void updateRecipeInfo(List<RecipeInfo> recipes) {
        recipeInfo = List.copyOf(recipes);
    }

    /** Safe to call from any thread. */
    public static List<RecipeInfo> recipeInfo() {
        return recipeInfo;
    }

    public static boolean isReady() {
        return server != null && data != null;
    }

    public static @Nullable MinecraftServer currentServer() {
        return server;
    }

    public static RandomizerMode mode() {
        // SEED is reported when no world is loaded, matching the saved-data default.
        return data != null ? data.getMode() : RandomizerMode.SEED;
    }

    public static boolean isMasterEnabled() {
        return data != null && data.isMasterEnabled();
    }

    public static boolean isCategoryOn(RandomizerCategory category) {
        return data != null && data.isCategoryOn(category);
    }

    /** True when both the master switch and the category are on. */
    public static boolean isActive(RandomizerCategory category) {
        return data != null && data.isMasterEnabled() && data.isCategoryOn(category);
    }

    /** Stored filter ids (display / plan construction); resolution is the consumer's job. */
    public static Set<Identifier> filterIds(FilterKind kind, @Nullable RandomizerCategory scope) {
        return data != null ? data.filters().get(kind, scope) : Set.of();
    }

    /** The mapped-to item for {@code original} in {@code category}, or the original if none. */
    public static Item map(RandomizerCategory category, Item original) {
        Map<Item, Item> mapping = active.get(category);
        // A category with no map, or an item missing from the map, maps to itself.
        return mapping == null ? original : mapping.getOrDefault(original, original);
    }

    /** True if {@code source} is excluded globally or for {@code category}. */
    public static boolean isItemSourceExcluded(RandomizerCategory category, Item source) {
        if (globalSourceExcluded.contains(source)) {
            return true;
        }
        Set<Item> byCategory = sourceExcluded.get(category);
        return byCategory != null && byCategory.contains(source);
    }

    /** True if {@code source} is on the GLOBAL source blacklist. */
    public static boolean isGlobalSourceExcluded(Item source) {
        return globalSourceExcluded.contains(source);
    }

    /** True if {@code entity} is on the mob source blacklist. */
    public static boolean isMobSourceExcluded(EntityType<?> entity) {
        return mobSourceExcluded.contains(entity);
    }

    /** Live target for {@code source} in {@code category}, identity if inactive/excluded. */
    public static Item effectiveMap(RandomizerCategory category, Item source) {
        if (category == RandomizerCategory.CRAFTING) {
            // Crafting is mapped per recipe, not per item.
            return source;
        }
        // Exclusions are checked here at lookup, so changing a source filter never needs the maps
        // regenerated.
        if (!isActive(category) || isItemSourceExcluded(category, source)) {
            return source;
        }
        return map(category, source);
    }

    /** Live sources mapping to {@code target} in {@code category} — identity filtering applied. */
    public static List<Item> effectiveSources(RandomizerCategory category, Item target) {
        // Scans every eligible item, so the cost is linear in the item count. The result follows
        // eligibleItems() order.
        List<Item> sources = new ArrayList<>();
        for (Item item : eligibleItems()) {
            if (effectiveMap(category, item) == target) {
                sources.add(item);
            }
        }
        return sources;
    }

    /** The LIVE crafting outputs: identity for excluded/non-plan recipes, the plan's rolls else. */
    public static Map<Identifier, Item> craftingResults() {
        Map<Identifier, Item> out = new HashMap<>();
        // Reads the volatile field once, so assignTargets and the loop see the same list even if
        // it is replaced meanwhile.
        List<RecipeInfo> info = recipeInfo;
        RecipeRandomizer.CraftingPlan plan = craftingPlan();
        // With no world, an inactive plan or an empty pool, there are no targets, and every recipe
        // keeps its own result.
        Map<Identifier, Item> targets = plan == null || !plan.active() || plan.pool().isEmpty()
                ? Map.of()
                : RecipeRandomizer.assignTargets(info, plan);
        for (RecipeInfo recipe : info) {
            Item target = targets.get(recipe.id());
            // A recipe also keeps its own result when it has no target or its target is air.
            boolean vanilla = plan == null || !plan.active()
                    || plan.excludedRecipes().contains(recipe.id())
                    || plan.excludedResults().contains(recipe.result())
                    || target == null || target == Items.AIR;
            out.put(recipe.id(), vanilla ? recipe.result() : target);
        }
        return out;
    }

    /** The crafting plan from current live state, or null when no world is loaded. */
    public static RecipeRandomizer.@Nullable CraftingPlan craftingPlan() {
        if (!isReady()) {
            return null;
        }
        List<Item> pool = MappingEngine.outputPool(
                eligibleItems(),
                data.filters().get(FilterKind.OUTPUTS, null),
                data.filters().get(FilterKind.OUTPUTS, RandomizerCategory.CRAFTING));
        // Passes the cached global source set, so this is only current after rebuildFilters() has
        // run.
        return new RecipeRandomizer.CraftingPlan(
                isActive(RandomizerCategory.CRAFTING),
                data.getMode(),
                MappingEngine.categorySeed(server.overworld().getSeed(), RandomizerCategory.CRAFTING),
                pool,
                data.getRandomMapping(RandomizerCategory.CRAFTING),
                data.filters().get(FilterKind.SOURCES, RandomizerCategory.CRAFTING),
                globalSourceExcluded);
    }

    // ------------------------------------------------------------------
    // Mutations — each persists immediately, then either reloads resources (when crafting is
    // affected) or syncs clients.
    // ------------------------------------------------------------------

    public static void setMasterEnabled(boolean enabled) {
        // Returns early on an unchanged value, so no resource reload is triggered for nothing.
        if (!isReady() || data.isMasterEnabled() == enabled) {
            return;
        }
        data.setMasterEnabled(enabled);
        data.setDirty();
        applyMappingChange();
    }

    public static void setMode(RandomizerMode newMode) {
        if (!isReady() || data.getMode() == newMode) {
            return;
        }
        data.setMode(newMode);
        // Entering RANDOM rolls fresh mappings. Leaving it discards them, so a later switch back
        // never restores the old rolls.
        if (newMode == RandomizerMode.RANDOM) {
            regenerateRandomMappings(EnumSet.allOf(RandomizerCategory.class));
        } else {
            data.clearRandomMappings();
        }
        data.setDirty();
        applyMappingChange();
    }

    /** Re-rolls every stored mapping — only meaningful in RANDOM mode (SEED has nothing to re-roll). */
    public static boolean reroll() {
        if (!isReady() || data.getMode() != RandomizerMode.RANDOM) {
            return false;
        }
        regenerateRandomMappings(EnumSet.allOf(RandomizerCategory.class));
        data.setDirty();
        applyMappingChange();
        return true;
    }

    public static void setCategoryOn(RandomizerCategory category, boolean on) {
        // Returns early on an unchanged value, so no reload or sync is triggered for nothing.
        if (!isReady() || data.isCategoryOn(category) == on) {
            return;
        }
        // Only the flag changes; a stored RANDOM mapping is kept and applies again when the
        // category is switched back on.
        data.setCategoryOn(category, on);
        data.setDirty();
        // Crafting lives outside the item maps and needs a recipe reload.
        if (category == RandomizerCategory.CRAFTING) {
            applyMappingChange();
        } else {
            // Maps are untouched — just tell clients the flip.
            ERNetwork.syncAll();
        }
    }

    public static void setFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<Identifier> ids) {
        if (!isReady()) {
            return;
        }
        // Crafting source ids are recipe ids rather than item ids. Stored ids for recipes not
        // loaded right now are kept; known ids are taken only from the new set, so removing a
        // loaded recipe id still works. The new ids come first in the merged order.
        if (kind == FilterKind.SOURCES && scope == RandomizerCategory.CRAFTING) {
            // The new ids only cover currently loaded recipe ids; carry over every stored entry
            // that isn't one of those.
            Set<Identifier> known = new HashSet<>(currentRecipeIds());
            Set<Identifier> merged = new LinkedHashSet<>(ids);
            for (Identifier old : data.filters().get(kind, scope)) {
                if (!known.contains(old)) {
                    merged.add(old);
                }
            }
            ids = merged;
        } else {
            // Carry over stored entries that don't resolve against the registries.
            ids = RegistryIdSets.preserveUnresolvable(kind, data.filters().get(kind, scope), ids);
        }
        data.filters().set(kind, scope, ids);
        data.setDirty();
        // The output pool feeds the mappings themselves, unlike source filters, which only apply
        // at lookup.
        if (kind == FilterKind.OUTPUTS) {
            // The candidate pool changed — SEED re-derives on the rebuild; RANDOM re-rolls the
            // affected categories.
            if (data.getMode() == RandomizerMode.RANDOM) {
                // A null scope means the global output filter changed, which affects every
                // category.
                regenerateRandomMappings(scope != null ? EnumSet.of(scope) : EnumSet.allOf(RandomizerCategory.class));
            }
            applyMappingChange();
        } else {
            rebuildFilters();
            // Only a source change that affects crafting (crafting's own source set, or the
            // global one) needs a resource reload; anything else just syncs clients.
            boolean craftingAffected = kind == FilterKind.SOURCES
                    && (scope == null || scope == RandomizerCategory.CRAFTING);
            if (craftingAffected) {
                applyMappingChange();
            } else {
                ERNetwork.syncAll();
            }
        }
    }

    public static void resetAll() {
        if (!isReady()) {
            return;
        }
        // "Reset All" = back to the defaults.
        data.initializeFrom(RandomizerDefaults.load());
        if (data.getMode() == RandomizerMode.RANDOM) {
            regenerateRandomMappings(EnumSet.allOf(RandomizerCategory.class));
        } else {
            data.clearRandomMappings();
        }
        data.setDirty();
        applyMappingChange();
    }

    public static void resetFilters(@Nullable RandomizerCategory scope) {
        if (!isReady()) {
            return;
        }
        // Read before the reset, which clears it. Mappings are re-rolled only when output filters
        // were actually removed.
        boolean hadOutputs = !data.filters().get(FilterKind.OUTPUTS, scope).isEmpty();
        data.filters().reset(scope);
        data.setDirty();
        if (hadOutputs && data.getMode() == RandomizerMode.RANDOM) {
            regenerateRandomMappings(scope != null ? EnumSet.of(scope) : EnumSet.allOf(RandomizerCategory.class));
        }
        applyMappingChange();
    }

    /** Core change pipeline: rebuild maps and filters, then reload resources for the crafting reshape. */
    private static void applyMappingChange() {
        rebuildActive();
        rebuildFilters();
        // Reloads with the same pack selection; the reload is what runs the crafting reshape
        // again. Needs a non-null server, which every caller checks via isReady().
        server.reloadResources(server.getPackRepository().getSelectedIds());
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    private static List<Item> eligibleItems() {
        // Depends on the world's enabled feature flags, so the domain can differ between worlds.
        return MappingEngine.eligibleItems(server.getWorldData().enabledFeatures());
    }

    private static Map<Item, Item> newMapping(RandomizerCategory category, List<Item> domain, RandomSource random) {
        List<Item> pool = MappingEngine.outputPool(
                domain,
                data.filters().get(FilterKind.OUTPUTS, null),
                data.filters().get(FilterKind.OUTPUTS, category));
        return MappingEngine.buildMapping(domain, pool, random);
    }

    private static void regenerateRandomMappings(Set<RandomizerCategory> categories) {
        List<Item> domain = eligibleItems();
        for (RandomizerCategory cat : categories) {
            if (cat == RandomizerCategory.CRAFTING) {
                // Crafting stores per-recipe targets instead of an item mapping.
                data.setRandomMapping(cat, rollRecipeMapping());
                continue;
            }
            // A fresh random seed per roll, so RANDOM results are not reproducible from the world
            // seed.
            Map<Item, Item> mapping = newMapping(cat, domain, RandomSource.create(ThreadLocalRandom.current().nextLong()));
            Map<Identifier, Identifier> ids = new HashMap<>(mapping.size() * 2);
            // Stored as registry ids so the mapping can be written to the saved data and read
            // back.
            mapping.forEach((from, to) -> ids.put(BuiltInRegistries.ITEM.getKey(from), BuiltInRegistries.ITEM.getKey(to)));
            data.setRandomMapping(cat, ids);
        }
    }

    /** RANDOM mode rolls EVERY recipe a target from the output-filtered pool (no exclusions). */
    private static Map<Identifier, Identifier> rollRecipeMapping() {
        List<Item> pool = MappingEngine.outputPool(
                eligibleItems(),
                data.filters().get(FilterKind.OUTPUTS, null),
                data.filters().get(FilterKind.OUTPUTS, RandomizerCategory.CRAFTING));
        // Copied because the shuffle mutates the list in place.
        List<Item> shuffled = new ArrayList<>(pool);
        Util.shuffle(shuffled, RandomSource.create(ThreadLocalRandom.current().nextLong()));
        List<Identifier> recipeIds = currentRecipeIds();
        Map<Identifier, Identifier> mapping = new HashMap<>(recipeIds.size() * 2);
        // An empty pool yields an empty mapping; this also keeps the modulo below from dividing by
        // zero.
        if (shuffled.isEmpty()) {
            return mapping;
        }
        // With 5 recipes and a pool of 2, the targets run A, B, A, B, A, so counts differ by at
        // most one.
        for (int i = 0; i < recipeIds.size(); i++) {
            // Round-robin over the shuffled pool keeps the outputs balanced.
            mapping.put(recipeIds.get(i), BuiltInRegistries.ITEM.getKey(shuffled.get(i % shuffled.size())));
        }
        return mapping;
    }

    /** Live recipe ids in the loaded set, sorted for stable index pairing. */
    private static List<Identifier> currentRecipeIds() {
        // Sorting by id string makes the order independent of the recipe manager's iteration
        // order.
        return server.getRecipeManager().getRecipes().stream()
                .map(holder -> holder.id().identifier())
                .sorted(Comparator.comparing(Identifier::toString))
                .toList();
    }

    private static void rebuildActive() {
        List<Item> domain = eligibleItems();
        long worldSeed = server.overworld().getSeed();
        Map<RandomizerCategory, Map<Item, Item>> out = new EnumMap<>(RandomizerCategory.class);
        for (RandomizerCategory cat : RandomizerCategory.values()) {
            if (cat == RandomizerCategory.CRAFTING) {
                continue; // per-recipe targets live in the PLAN, not the item maps
            }
            if (data.getMode() == RandomizerMode.SEED) {
                // The per-category seed derived from the world seed makes SEED mappings identical
                // for the same seed and filters.
                out.put(cat, newMapping(cat, domain, RandomSource.create(MappingEngine.categorySeed(worldSeed, cat))));
            } else {
                Map<Item, Item> mapping = new HashMap<>();
                data.getRandomMapping(cat).forEach((fromId, toId) -> {
                    Item from = BuiltInRegistries.ITEM.getValue(fromId);
                    Item to = BuiltInRegistries.ITEM.getValue(toId);
                    // The item registry returns air for an unknown id, so entries for items that
                    // no longer exist are dropped.
                    if (from != Items.AIR && to != Items.AIR) {
                        mapping.put(from, to);
                    }
                });
                out.put(cat, mapping);
            }
        }
        active = out; // the maps stay pure randomization — exclusions apply at lookup time
    }

    private static void rebuildFilters() {
        globalSourceExcluded = RegistryIdSets.resolveItems(data.filters().get(FilterKind.SOURCES, null));
        Map<RandomizerCategory, Set<Item>> perCat = new EnumMap<>(RandomizerCategory.class);
        for (RandomizerCategory cat : RandomizerCategory.values()) {
            Set<Identifier> ids = data.filters().get(FilterKind.SOURCES, cat);
            // Categories without ids get no entry; isItemSourceExcluded treats a missing entry as
            // "not excluded".
            if (!ids.isEmpty()) {
                perCat.put(cat, new HashSet<>(RegistryIdSets.resolveItems(ids)));
            }
        }
        sourceExcluded = perCat;
        mobSourceExcluded = RegistryIdSets.resolveEntities(data.filters().get(FilterKind.MOB_SOURCES, null));
    }
}
