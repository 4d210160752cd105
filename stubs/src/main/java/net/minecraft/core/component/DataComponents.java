// Stand-in for Minecraft's DataComponents: the item components the stand-in's items carry.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;

/** Component types. */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");

    private DataComponents() {
    }
}
