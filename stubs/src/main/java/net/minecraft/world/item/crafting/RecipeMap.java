// Stand-in for Minecraft's RecipeMap: the loaded recipes by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** Recipes in load order, by id. */
public final class RecipeMap {
    public static final RecipeMap EMPTY = create(java.util.List.of());

    /**
     * Recipes are indexed by id only, while Minecraft's map also groups them by recipe type.
     */
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;

    private RecipeMap(Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey) {
        this.byKey = byKey;
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();
        for (RecipeHolder<?> recipe : recipes) {
            byKey.put(recipe.id(), recipe);
        }
        return new RecipeMap(byKey);
    }

    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }
}
