// Stand-in for Minecraft's ItemInput: a parsed item argument.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item named in a command. */
public record ItemInput(Item item) {

    /** A stack of the item; more than its max stack size is an error. */
    public ItemStack createItemStack(int count) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (count > stack.getMaxStackSize()) {
            throw new CommandSyntaxException("Can't give more than " + stack.getMaxStackSize() + " of "
                    + stack.getHoverName().getString());
        }
        return stack;
    }
}
