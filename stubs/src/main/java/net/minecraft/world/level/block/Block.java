// Stand-in for Minecraft's Block: a block type, known by its item.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/** A block type. */
public class Block {
    private final Identifier id;
    private final BlockState defaultState = new BlockState(this);

    public Block(Identifier id) {
        this.id = id;
    }

    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Slashes in the path stay here; Minecraft makes them dots.
     */
    public String getDescriptionId() {
        return "block." + id.getNamespace() + "." + id.getPath();
    }
}
