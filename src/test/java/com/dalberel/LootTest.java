/*
 * Checks loot randomization through the "loot" line, which takes a kind, a table id, the items the
 * table yields with an optional "*count", and an optional "by" source. The tests cover determinism
 * per seed, how a table is sorted into a category, the master and category switches, source
 * filters, and the capping of counts at the new item's stack size. The number after the world name
 * in "play" acts as the seed.
 */
package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LootTest extends GameTest {
    private static final String STONE = "loot block minecraft:blocks/stone minecraft:cobblestone by minecraft:stone";
    private static final List<String> COBBLESTONE = List.of("1 x Cobblestone (minecraft:cobblestone)");
    private static final List<String> BONE = List.of("1 x Bone (minecraft:bone)");

    @Test
    void seedModeRandomizesBySeed() {
        List<String> dropped = run("play a 42", STONE);
        assertNotEquals(COBBLESTONE, dropped);
        // Another world with the same seed draws the same drop, and a different seed draws a
        // different one.
        assertEquals(dropped, run("quit", "play b 42", STONE));
        assertNotEquals(dropped, run("quit", "play c 43", STONE));
    }

    @Test
    void tablesAreClassifiedByParamSetThenPath() {
        run("play w 42");
        // With the equipment kind, even a chests/ path is left alone.
        assertEquals(BONE, run("loot equipment minecraft:chests/armor minecraft:bone"));
        assertEquals(BONE, run("loot other minecraft:misc/bones minecraft:bone"));
        // The chest kind is randomized whatever its path.
        List<String> chest = run("loot chest minecraft:misc/bones minecraft:bone");
        assertNotEquals(BONE, chest);
        // The other kind is sorted into a category by path, so chests/ counts as chest loot. The
        // identical result for a different table id shows that the draw depends on category and
        // item, not on the table.
        assertEquals(chest, run("loot other minecraft:chests/bones minecraft:bone"));
    }

    @Test
    void masterOrCategoryOffLeavesDropsAlone() throws IOException {
        writeDefaults("{\"master_enabled\": false}");
        assertEquals(COBBLESTONE, run("play a 42", STONE));
        writeDefaults("{\"disabled_categories\": [\"block_drops\"]}");
        assertEquals(COBBLESTONE, run("quit", "play b 42", STONE));
        // With only block drops off, chest loot is still randomized.
        assertNotEquals(BONE, run("loot chest minecraft:chests/bones minecraft:bone"));
    }

    @Test
    void sourceFiltersKeepDrops() throws IOException {
        // Stone is excluded only as a block-drop source, zombie as a mob source, and bone for
        // every category.
        writeDefaults("{\"filters\": {\"category_source_excluded\": {\"block_drops\": [\"minecraft:stone\"]},"
                + " \"mob_source_excluded\": [\"minecraft:zombie\"], \"global_source_excluded\": [\"minecraft:bone\"]}}");
        assertEquals(COBBLESTONE, run("play w 42", STONE));
        assertNotEquals(COBBLESTONE, run("loot block minecraft:blocks/dirt minecraft:cobblestone by minecraft:dirt"));
        String flesh = "loot entity minecraft:entities/zombie minecraft:rotten_flesh by ";
        assertEquals(List.of("1 x Rotten Flesh (minecraft:rotten_flesh)"), run(flesh + "minecraft:zombie"));
        assertNotEquals(List.of("1 x Rotten Flesh (minecraft:rotten_flesh)"), run(flesh + "minecraft:skeleton"));
        List<String> chest = run("loot chest minecraft:chests/bones minecraft:bone minecraft:apple");
        // For chest loot the globally excluded item keeps itself, while the apple next to it still
        // changes.
        assertEquals(BONE.get(0), chest.get(0));
        assertNotEquals("1 x Apple (minecraft:apple)", chest.get(1));
    }

    @Test
    void countsAreClampedToTheNewItemsStackSize() {
        // Every registered item except air is requested as a stack of 64.
        String all = StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false).filter(item -> item != Items.AIR)
                .map(item -> BuiltInRegistries.ITEM.getKey(item) + "*64").collect(Collectors.joining(" "));
        List<String> stacks = run("play w 42", "loot chest minecraft:chests/all " + all);
        List<String> ids = ids(stacks);
        boolean clamped = false;
        for (int i = 0; i < stacks.size(); i++) {
            int max = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(ids.get(i)))).getMaxStackSize();
            // Each printed count is min(64, the new item's max stack size). A result that stacks
            // to 16, for instance, prints "16 x".
            assertEquals(Math.min(64, max) + " x", stacks.get(i).substring(0, stacks.get(i).indexOf(" x") + 2));
            clamped |= max < 64;
        }
        // At least one result stacks below 64, so the cap was actually exercised.
        assertTrue(clamped);
    }
}
