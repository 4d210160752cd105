// Stand-in for Minecraft's DataComponentType: the type of an item component.
package net.minecraft.core.component;

/** An item component type, named for debugging. */
public record DataComponentType<T>(String name) {
}
