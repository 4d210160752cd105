// Stand-in for Minecraft's LootTable: a table whose roll gives fixed stacks, then passes them
// through Forge's global loot modifiers as Forge's patched table does.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.item.ItemStack;

/** A loot table. */
public class LootTable {
    private final ContextKeySet paramSet;
    private final List<ItemStack> stacks;

    public LootTable(ContextKeySet paramSet, List<ItemStack> stacks) {
        this.paramSet = paramSet;
        this.stacks = List.copyOf(stacks);
    }

    public ContextKeySet getParamSet() {
        return paramSet;
    }

    /** The table's stacks, as modified by the server's global loot modifiers. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(stacks);
        return context.getLevel().getServer().getLootModifierManager().apply(this, loot, context);
    }
}
