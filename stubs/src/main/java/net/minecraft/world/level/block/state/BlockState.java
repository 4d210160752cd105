// Stand-in for Minecraft's BlockState: a block in one state (the stand-in's blocks have one each).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** A block state. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
