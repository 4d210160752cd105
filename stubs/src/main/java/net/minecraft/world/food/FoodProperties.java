// Stand-in for Minecraft's FoodProperties: what eating an item gives.
package net.minecraft.world.food;

/** Nutrition and saturation of a food. */
public record FoodProperties(int nutrition, float saturation) {
}
