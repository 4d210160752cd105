/*
 * Checks the /randomizer chat commands and the state a client receives when it joins, by driving
 * the Singleplayer game through text lines. Each test starts a world with "play" and then compares
 * printed lines exactly, so any change to wording, separators or category order breaks these
 * assertions. writeDefaults always runs before "play", because a world takes its settings from the
 * defaults file when it is first started and keeps them afterwards.
 */
package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalberel.net.SyncStatePacket;

import java.io.IOException;
import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {

    @Test
    void statusListsMasterModeAndEnabledCategories() {
        run("play w 42");
        // Crafting is missing because the factory defaults disable only crafting. The other
        // categories appear in enum order.
        assertEquals(List.of("Randomizer: ON | Mode: Seed | Categories: Block Drops, Mob Drops, Chest Loot, "
                + "Bartering, Fishing, Archaeology, Gifts | Global exclusions: 0"), run("/randomizer status"));
    }

    @Test
    void resultAndSourceNameEachOthersItems() {
        run("play w 42");
        List<String> result = run("/randomizer result minecraft:stone block_drops");
        assertEquals(2, result.size(), result.toString());
        assertEquals("Stone becomes:", result.get(0));
        // Cutting the fixed prefix leaves the display name of what stone drops become under seed
        // 42.
        String target = result.get(1).substring("  Block Drops: ".length());
        // This maps the display name back to an item by comparing hover names across the whole
        // registry. It takes the first match, so two items sharing a name would resolve to
        // whichever is registered first.
        Item item = StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false)
                .filter(i -> new ItemStack(i).getHoverName().getString().equals(target)).findFirst().orElseThrow();
        assertNotEquals(Items.STONE, item);

        // The reverse lookup uses the registry id of that target. The assertion only requires
        // Stone to appear somewhere on the line, not to be the only source listed.
        List<String> source = run("/randomizer source " + BuiltInRegistries.ITEM.getKey(item) + " block_drops");
        assertEquals("What becomes " + target + ":", source.get(0));
        assertTrue(source.get(1).startsWith("  Block Drops: ") && source.get(1).contains("Stone"), source.get(1));
    }

    @Test
    void resultWithoutCategoryHasALineForEachCategory() throws IOException {
        // The file replaces the factory list, so crafting and fishing are off and fishing is the
        // only one of the two that differs from the factory defaults.
        writeDefaults("{\"disabled_categories\": [\"crafting\", \"fishing\"]}");
        run("play w 42");
        List<String> all = run("/randomizer result minecraft:stone");
        // The output is one header line plus one line per category, in enum order.
        assertEquals(1 + RandomizerCategory.values().length, all.size(), all.toString());
        // Index 1 holds the first category, so CRAFTING must stay ordinal 0 and FISHING ordinal 5.
        // Reordering the enum moves these lines.
        assertEquals("  Crafting: off", all.get(1));
        assertEquals("  Fishing: off", all.get(6));
        for (RandomizerCategory category : RandomizerCategory.values()) {
            // The combined listing must match, line for line, what the single-category form
            // prints.
            assertEquals(run("/randomizer result minecraft:stone " + category.getSerializedName()).get(1),
                    all.get(category.ordinal() + 1));
        }
    }

    @Test
    void unknownCategoryFails() {
        run("play w 42");
        assertEquals(List.of("Unknown category: nope"), run("/randomizer result minecraft:stone nope"));
        assertEquals(List.of("Unknown category: nope"), run("/randomizer source minecraft:stone nope"));
    }

    @Test
    void joinSyncsTheWorldsStateToTheClient() throws IOException {
        // These values differ from the factory defaults in every field checked below, so a join
        // that skipped the sync would fail the test.
        writeDefaults("{\"master_enabled\": false, \"mode\": \"random\", \"disabled_categories\": [\"fishing\"]}");
        run("play w 42");
        assertTrue(ClientRandomizerState.isSynced());
        assertTrue(ClientRandomizerState.canEdit());
        assertFalse(ClientRandomizerState.isMasterEnabled());
        assertEquals(RandomizerMode.RANDOM, ClientRandomizerState.mode());
        assertFalse(ClientRandomizerState.isCategoryOn(RandomizerCategory.FISHING));
        assertTrue(ClientRandomizerState.isCategoryOn(RandomizerCategory.CRAFTING));

        // A resync's base state wipes the filters: unsynced until the filter packets that follow arrive.
        ClientRandomizerState.updateBase(new SyncStatePacket(RandomizerMode.SEED, true, 0, true, 1));
        assertFalse(ClientRandomizerState.isSynced());
    }

    @Test
    void aStartedWorldKeepsItsOwnSettings() throws IOException {
        // World a is created with only fishing disabled, so crafting is on there.
        writeDefaults("{\"disabled_categories\": [\"fishing\"]}");
        run("play a 1", "quit");
        writeDefaults("{\"mode\": \"random\"}");
        // Rewriting the defaults to random mode after world a exists changes nothing for a. It
        // still reports Seed mode with Crafting on and Fishing off.
        assertEquals(List.of("Randomizer: ON | Mode: Seed | Categories: Crafting, Block Drops, Mob Drops, Chest Loot, "
                + "Bartering, Archaeology, Gifts | Global exclusions: 0"), run("play a 1", "/randomizer status"));

        String roll = "loot chest minecraft:chests/simple_dungeon minecraft:bone minecraft:apple minecraft:string";
        // World b is created under random mode. Only the output of the roll line is kept.
        List<String> rolled = run("quit", "play b 1", roll);
        assertTrue(run("/randomizer status").get(0).contains("Mode: Random"));
        // Rejoining b and rolling the same items gives identical stacks, so random-mode rolls are
        // kept with the world rather than drawn again.
        assertEquals(rolled, run("quit", "play b 1", roll));
    }
}
