// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** A stack of items; air or a count below one is empty. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final @Nullable Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        return (Integer) getItem().components.get(DataComponents.MAX_STACK_SIZE);
    }

    public boolean has(DataComponentType<?> type) {
        return getItem().components.containsKey(type);
    }

    /**
     * Always the translated description id here, while Minecraft's stack first uses a custom name
     * component when one is set.
     */
    public Component getHoverName() {
        return Component.translatable(getItem().getDescriptionId());
    }

    /** {@code 3 x Bone (minecraft:bone)}. */
    @Override
    public String toString() {
        return getCount() + " x " + getHoverName().getString() + " (" + BuiltInRegistries.ITEM.getKey(getItem()) + ")";
    }
}
