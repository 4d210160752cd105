package com.dalberel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Randomizes recipes by swapping each recipe's <em>result item</em> (per-recipe map or seeded
 * shuffle). The input ingredients are never altered.
 *
 * <p>Only recipes whose encoded form carries a {@code result} naming a registered item are
 * re-encoded; all others are left as they are.
 */
public final class RecipeRandomizer {
	private static final Logger LOGGER = LogUtils.getLogger();

	/** {@link RecipeManager}'s {@link RecipeMap} field, reflected once. */
	private static @Nullable Field recipesField;

	/** Everything needed to assign recipe targets: the mode plus its payload. */
	public record CraftingPlan(boolean active, RandomizerMode mode,
			long seed, List<Item> pool, Map<Identifier, Identifier> randomMap,
			Set<Identifier> excludedRecipes, Set<Item> excludedResults) {}

	/** What the shuffle changed: the recipe infos and whether any recipe was re-encoded. */
	public record Result(boolean changed, List<RecipeInfo> recipes) {}

	/** A recipe whose encoded result is a registered item (and so a re-encode candidate). */
	private record Candidate(int index, JsonObject json, Identifier id, Item original, int count) {}

	private RecipeRandomizer() {}

	/**
	 * Swaps recipe results according to the plan. When nothing changes, the {@link RecipeMap} is
	 * never touched. The returned infos describe <em>every</em> candidate recipe, including ones
	 * not swapped.
	 */
	public static Result apply(RecipeManager manager, HolderLookup.Provider registries, @Nullable CraftingPlan plan) {
		RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
		// Copied so replacements can be set by index without touching the manager's own list;
		// candidate indices point into this copy.
		List<RecipeHolder<?>> holders = new ArrayList<>(manager.getRecipes());

		List<Candidate> candidates = new ArrayList<>();
		List<RecipeInfo> info = new ArrayList<>();
		for (int i = 0; i < holders.size(); i++) {
			Candidate candidate = encode(holders.get(i), i, ops);
			if (candidate != null) {
				candidates.add(candidate);
				info.add(new RecipeInfo(candidate.id(), candidate.original()));
			}
		}

		// Candidates are gathered first so the recipe infos are returned even when no swap
		// happens.
		if (plan == null || !plan.active() || plan.pool().isEmpty()) {
			return new Result(false, info);
		}

		Map<Identifier, Item> targets = assignTargets(info, plan);

		int changed = 0;
		for (Candidate candidate : candidates) {
			if (plan.excludedRecipes().contains(candidate.id())
					|| plan.excludedResults().contains(candidate.original())) {
				continue; // excluded: keeps its original result
			}
			Item target = targets.get(candidate.id());
			if (target == null || target == candidate.original() || target == Items.AIR) {
				continue;
			}
			RecipeHolder<?> replacement = reencode(holders.get(candidate.index()), candidate, target, ops);
			if (replacement != null) {
				holders.set(candidate.index(), replacement);
				changed++;
			}
		}

		// With no changes, the reflective write is skipped entirely.
		if (changed == 0) {
			return new Result(false, info);
		}

		try {
			// The map is rebuilt from the full holder list, untouched recipes included.
			recipesField().set(manager, RecipeMap.create(holders));
		} catch (ReflectiveOperationException e) {
			LOGGER.error("Failed to replace the recipe map — crafting will not be randomized", e);
			return new Result(false, info);
		}
		LOGGER.info("Randomized the results of {} recipes", changed);
		return new Result(true, info);
	}

	/** Seed mode: stable sort, seeded shuffle, round-robin; otherwise the plan's explicit map. */
	public static Map<Identifier, Item> assignTargets(List<RecipeInfo> candidates, CraftingPlan plan) {
		Map<Identifier, Item> targets = new HashMap<>(candidates.size() * 2);
		if (plan.mode() == RandomizerMode.SEED) {
			// Sorting by id string makes the mapping depend only on the seed and the set of recipe
			// ids, not on the manager's iteration order.
			List<Identifier> sortedIds = candidates.stream().map(RecipeInfo::id).sorted(Comparator.comparing(Identifier::toString)).toList();
			List<Item> shuffled = new ArrayList<>(plan.pool());
			Util.shuffle(shuffled, RandomSource.create(plan.seed()));
			for (int i = 0; i < sortedIds.size(); i++) {
				// A pool smaller than the recipe list wraps. With 5 recipes and 3 items, recipes
				// get shuffled[0,1,2,0,1]. An empty pool throws here unless there are no
				// candidates, so callers must pass a non-empty pool.
				targets.put(sortedIds.get(i), shuffled.get(i % shuffled.size()));
			}
		} else {
			plan.randomMap().forEach((recipeId, itemId) -> {
				Item item = BuiltInRegistries.ITEM.getValue(itemId);
				if (item != Items.AIR) {
					targets.put(recipeId, item);
				}
			});
		}

		// Walk recipes in a stable order and bump any recipe assigned its own result to the next
		// pool item that differs from it.
		List<RecipeInfo> sortedCandidates = candidates.stream()
				.sorted(Comparator.comparing(candidate -> candidate.id().toString())).toList();
		// Alternatives come from the unshuffled pool at offset i+1, i+2, and so on, up to one full
		// lap. If every pool item equals the recipe's result, the target stays unchanged and apply
		// skips the recipe. Recipes with no target in map mode are never bumped.
		for (int i = 0; i < sortedCandidates.size(); i++) {
			RecipeInfo candidate = sortedCandidates.get(i);
			if (targets.get(candidate.id()) == candidate.result()) {
				for (int k = 1; k <= plan.pool().size(); k++) {
					Item alternative = plan.pool().get((i + k) % plan.pool().size());
					if (alternative != candidate.result()) {
						targets.put(candidate.id(), alternative);
						break;
					}
				}
			}
		}
		return targets;
	}

	/** Encodes the recipe and extracts its result item; null when it has no registered item result. */
	private static @Nullable Candidate encode(RecipeHolder<?> holder, int index, RegistryOps<JsonElement> ops) {
		// Recipes that fail to encode are not candidates.
		JsonElement encoded = Recipe.CODEC.encodeStart(ops, holder.value()).result().orElse(null);
		if (!(encoded instanceof JsonObject json)) {
			return null;
		}
		JsonElement resultEl = json.get("result");
		if (resultEl == null) {
			return null;
		}
		int count = 1;
		String idString;
		if (resultEl.isJsonObject()) {
			JsonObject result = resultEl.getAsJsonObject();
			if (!(result.get("id") instanceof JsonPrimitive id) || !id.isString()) {
				return null;
			}
			idString = id.getAsString();
			// A missing or non-numeric count leaves the default of 1.
			if (result.get("count") instanceof JsonPrimitive c && c.isNumber()) {
				count = c.getAsInt();
			}
		} else if (resultEl.isJsonPrimitive() && resultEl.getAsJsonPrimitive().isString()) {
			// Bare string result with no separate count.
			idString = resultEl.getAsString();
		} else {
			return null;
		}
		Identifier originalId = Identifier.tryParse(idString);
		if (originalId == null) {
			return null;
		}
		Item original = BuiltInRegistries.ITEM.getValue(originalId);
		if (original == Items.AIR) {
			return null; // unknown item id
		}
		return new Candidate(index, json, holder.id().identifier(), original, count);
	}

	/** Round-trips the recipe through its own codec with the new result, keeping the original holder id. */
	private static @Nullable RecipeHolder<?> reencode(RecipeHolder<?> holder, Candidate candidate,
			Item target, RegistryOps<JsonElement> ops) {
		int maxStack;
		try {
			maxStack = new ItemStack(target).getMaxStackSize();
		} catch (Throwable t) {
			// Fall back to the default stack size if the stack can't be built.
			maxStack = 64;
		}
		// The count is clamped to 1 through the target's max stack size. A result of 16 swapped to
		// an item that stacks to 1 yields 1, and 64 swapped to one that stacks to 16 yields 16.
		int count = Math.min(Math.max(1, candidate.count()), Math.max(1, maxStack));
		JsonObject newResult = new JsonObject();
		newResult.addProperty("id", BuiltInRegistries.ITEM.getKey(target).toString());
		// Count is omitted when 1, matching the bare-string form.
		if (count != 1) {
			newResult.addProperty("count", count);
		}
		// This mutates the candidate's JSON in place, which is safe only because each candidate is
		// re-encoded at most once.
		candidate.json().add("result", newResult);

		// A codec parse failure returns null, and the recipe keeps its original holder.
		Recipe<?> newRecipe = Recipe.CODEC.parse(ops, candidate.json()).result().orElse(null);
		return newRecipe == null ? null : new RecipeHolder<>(holder.id(), newRecipe);
	}

	/** Finds the {@link RecipeMap} field by type and caches it. */
	private static Field recipesField() {
		if (recipesField == null) {
			// The field is matched by type rather than name, and the first RecipeMap field found
			// is used.
			for (Field field : RecipeManager.class.getDeclaredFields()) {
				if (field.getType() == RecipeMap.class) {
					field.setAccessible(true);
					recipesField = field;
					break;
				}
			}
			if (recipesField == null) {
				throw new IllegalStateException("No RecipeMap field found in RecipeManager");
			}
		}
		return recipesField;
	}
}
