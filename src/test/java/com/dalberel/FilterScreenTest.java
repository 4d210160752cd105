/*
 * Exercises the filter screen reached from the randomizer menu (or from "config" outside a world)
 * through a category's Items button. The tests cover searching, ticking rows, All and None, Save
 * and Cancel, and the confirmation random mode asks for, and they check the outcome through the
 * status line and the loot and craft commands. A ticked row is still randomized, and saving an
 * unticked row adds an exclusion. The expected row lists are in alphabetical order of name.
 */
package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class FilterScreenTest extends GameTest {

    /** The filter screen's rows (between the search line and the footer), without numbers. */
    private List<String> rows() {
        List<String> screen = run("screen");
        // The slice skips the first three lines, which end with the search line, and the single
        // footer line; a layout change shifts it. Leading "[n] " widget numbers are stripped so
        // the assertions do not depend on the numbering.
        return screen.subList(3, screen.size() - 1).stream().map(row -> row.replaceFirst("^\\[\\d+\\] ", "")).toList();
    }

    @Test
    void excludingGlobalSourcesLeavesTheirLootAlone() {
        run("play f 3", "key r");
        click("All Categories", "Items");
        assertEquals("Filter: All Categories", run("screen").get(0));
        run("type stone");
        assertEquals(List.of("Cobblestone  ✔", "Stone  ✔", "Stone Bricks  ✔"), rows());
        // None unticks only the rows the search leaves visible. Saving therefore gives exactly
        // three global exclusions.
        click("None");
        assertEquals(List.of("Cobblestone", "Stone", "Stone Bricks"), rows());
        click("Save");
        assertEquals("Everything Randomizer", run("screen").get(0));
        assertTrue(run("/randomizer status").get(0).endsWith("Global exclusions: 3"));
        // Stone is now a globally excluded source, so a chest rolling stone keeps it.
        assertEquals(List.of("1 x Stone (minecraft:stone)"), run("loot chest minecraft:chests/c minecraft:stone"));
    }

    @Test
    void searchTermsNarrowTheList() {
        run("play f 3", "key r");
        click("All Categories", "Items");
        // A leading "#" matches tags, "@" matches a namespace and "is:" matches a kind. Several
        // terms together must all match.
        run("type #logs");
        assertEquals(List.of("Birch Log  ✔", "Oak Log  ✔"), rows());
        run("type #");
        assertEquals(4, rows().size());
        run("type @minecraft is:food");
        assertEquals(List.of("Apple  ✔", "Bread  ✔", "Raw Beef  ✔", "Rotten Flesh  ✔", "Steak  ✔"), rows());
        run("type @other");
        assertEquals(List.of(), rows());
        run("type is:block stone");
        assertEquals(List.of("Cobblestone  ✔", "Stone  ✔", "Stone Bricks  ✔"), rows());
    }

    @Test
    void allTicksEveryRowAndCancelChangesNothing() throws IOException {
        // Stone is already excluded in the file, so its row starts unticked.
        writeDefaults("{\"filters\": {\"global_source_excluded\": [\"minecraft:stone\"]}}");
        run("play f 3", "key r");
        click("All Categories", "Items");
        click("None");
        // Cancel throws away the None, leaving the one exclusion from the file.
        click("Cancel");
        assertTrue(run("/randomizer status").get(0).endsWith("Global exclusions: 1"));
        click("All Categories", "Items");
        run("type stone");
        assertEquals(List.of("Cobblestone  ✔", "Stone", "Stone Bricks  ✔"), rows());
        // All re-ticks every visible row, including stone. Saving then clears the exclusion.
        click("All");
        assertEquals(List.of("Cobblestone  ✔", "Stone  ✔", "Stone Bricks  ✔"), rows());
        click("Save");
        assertTrue(run("/randomizer status").get(0).endsWith("Global exclusions: 0"));
    }

    @Test
    void changedOutputsInRandomModeAskFirst() throws IOException {
        writeDefaults("{\"mode\": \"random\"}");
        run("play f 3", "key r");
        click("All Categories", "Items");
        click("Outputs");
        click("None");
        run("type diamond");
        // In the Outputs list with everything else unticked, clicking Diamond leaves it as the
        // only allowed output.
        click("Diamond");
        click("Save");
        assertEquals("Change the outputs?", run("screen").get(0));
        // No returns to the filter screen with the edits intact, so the next Save asks again.
        click("No");
        assertEquals("Filter: All Categories", run("screen").get(0));
        click("Save");
        click("Yes");
        String diamond = "1 x Diamond (minecraft:diamond)";
        // Every roll becomes Diamond, and the stack count is kept: apple*3 gives "3 x".
        assertEquals(List.of(diamond, "3 x Diamond (minecraft:diamond)", diamond),
                run("loot chest minecraft:chests/c minecraft:bone minecraft:apple*3 minecraft:stone"));
        assertEquals(List.of(diamond), run("loot block minecraft:blocks/stone minecraft:cobblestone by minecraft:stone"));
    }

    @Test
    void craftingSourcesAreRecipes() throws IOException {
        // The empty disabled list turns crafting on.
        writeDefaults("{\"disabled_categories\": []}");
        run("play f 3", "key r");
        click("Crafting", "Items");
        // The nine rows are the nine recipes of the game, each listed under its own "Recipe" name
        // rather than as an item.
        assertEquals(9, rows().size());
        run("type stick");
        assertEquals(List.of("Stick Recipe  ✔"), rows());
        click("Stick Recipe");
        click("Save");
        // Unticking the stick recipe leaves stick crafting at its vanilla result.
        assertEquals(List.of("4 x Stick (minecraft:stick)"), run("craft minecraft:stick"));
    }

    @Test
    void mobSourcesAreMobsWithLoot() {
        run("play f 3", "key r");
        click("Mob Drops", "Items");
        List<String> rows = rows();
        assertTrue(rows.contains("Zombie  ✔"), rows.toString());
        // Only mobs with loot are listed, so an entity without loot such as a lightning bolt has
        // no row.
        assertFalse(rows.stream().anyMatch(row -> row.startsWith("Lightning Bolt")), rows.toString());
        assertEquals(7, rows.size());
    }

    @Test
    void configScreenOutsideAWorldEditsTheDefaultsForNewWorlds() {
        // "config" outside a world opens the editor for the defaults of new worlds. Its second
        // screen line names that target.
        List<String> editor = run("config", "screen");
        assertEquals("Defaults for new worlds", editor.get(1));
        // Unlike the live menu, switching to random mode here takes effect with no confirmation
        // screen.
        click("Mode: Seed");
        click("Fishing", "ON");
        click("All Categories", "Items");
        run("type stone");
        click("None");
        click("Save");
        click("Crafting", "Items");
        // Crafting's Items list can be opened even while crafting is off.
        assertEquals(9, rows().size());
        click("Cancel");
        run("esc");
        // The new world f starts with everything edited above: random mode, fishing off and three
        // stone exclusions.
        assertEquals(List.of("Randomizer: ON | Mode: Random | Categories: Block Drops, Mob Drops, Chest Loot, Bartering, "
                + "Archaeology, Gifts | Global exclusions: 3"), run("play f 3", "/randomizer status"));
    }

    @Test
    void resetAllInTheDefaultsEditorBringsBackTheFactoryDefaults() throws IOException {
        writeDefaults("{\"master_enabled\": false, \"mode\": \"random\", \"disabled_categories\": [\"fishing\"],"
                + " \"filters\": {\"global_source_excluded\": [\"minecraft:stone\"]}}");
        run("config");
        // In the defaults editor, Reset All returns to the factory defaults and not to the file's
        // contents. The in-world menu works differently, as MenuTest shows.
        click("Reset All");
        click("Yes");
        run("esc");
        assertEquals(List.of("Randomizer: ON | Mode: Seed | Categories: Block Drops, Mob Drops, Chest Loot, Bartering, "
                + "Fishing, Archaeology, Gifts | Global exclusions: 0"), run("play f 3", "/randomizer status"));
    }
}
