package com.dalberel;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Plain-data recipe summary: recipe id and result item.
 */
public record RecipeInfo(Identifier id, Item result) {
}
