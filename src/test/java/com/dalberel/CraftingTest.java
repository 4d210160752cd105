/*
 * Checks crafting randomization by running "craft" for each recipe in VANILLA and reading the
 * first printed stack. The tests cover crafting being off by factory default, seed-mode swaps that
 * stay stable across worlds and resource reloads, source exclusions, random-mode persistence and
 * rerolls, and count clamping. The last test also checks that /randomizer result and source report
 * the same mapping that crafting applies.
 */
package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CraftingTest extends GameTest {
    /** Each vanilla recipe with a registered result, and that result. */
    private static final Map<String, String> VANILLA = Map.of("oak_planks", "4 x Oak Planks (minecraft:oak_planks)",
            "birch_planks", "4 x Birch Planks (minecraft:birch_planks)", "stick", "4 x Stick (minecraft:stick)",
            "crafting_table", "1 x Crafting Table (minecraft:crafting_table)", "furnace", "1 x Furnace (minecraft:furnace)",
            "diamond_sword", "1 x Diamond Sword (minecraft:diamond_sword)", "glass", "1 x Glass (minecraft:glass)",
            "cooked_beef", "1 x Steak (minecraft:cooked_beef)",
            "stone_bricks_from_stone_stonecutting", "1 x Stone Bricks (minecraft:stone_bricks)");
    /**
     * This is a JSON object left open on purpose. Its empty disabled list turns crafting on, and
     * callers append more fields and the closing brace.
     */
    private static final String CRAFTING_ON = "{\"disabled_categories\": []";

    /**
     * The map is compared with VANILLA through Map equality, so its iteration order does not
     * matter.
     */
    private Map<String, String> craftAll() {
        Map<String, String> crafted = new LinkedHashMap<>();
        VANILLA.keySet().forEach(recipe -> crafted.put(recipe, run("craft minecraft:" + recipe).get(0)));
        return crafted;
    }

    @Test
    void craftingIsOffInTheFactoryDefaults() {
        run("play w 7");
        // With crafting disabled, every recipe still gives its vanilla count and item.
        assertEquals(VANILLA, craftAll());
    }

    @Test
    void seedModeSwapsEveryResultAlikeForTheSameSeedAndAfterReloads() throws IOException {
        writeDefaults(CRAFTING_ON + "}");
        run("play a 7");
        Map<String, String> crafted = craftAll();
        // For seed 7, no recipe keeps its vanilla result.
        crafted.forEach((recipe, result) -> assertNotEquals(VANILLA.get(recipe), result));
        run("quit", "play b 7");
        assertEquals(crafted, craftAll());

        MinecraftServer server = RandomizerManager.currentServer();
        // Reloading the selected packs rebuilds the recipes, and join waits for the reload to
        // finish. The results must come out swapped exactly as before.
        server.reloadResources(server.getPackRepository().getSelectedIds()).join();
        assertEquals(crafted, craftAll());
        run("quit", "play c 8");
        assertNotEquals(crafted, craftAll());
    }

    @Test
    void excludedRecipesKeepTheirResults() throws IOException {
        // Stick is excluded only within the crafting category, while glass is excluded for all
        // categories. Furnace shows that the remaining recipes still change.
        writeDefaults(CRAFTING_ON + ", \"filters\": {\"category_source_excluded\": {\"crafting\": [\"minecraft:stick\"]},"
                + " \"global_source_excluded\": [\"minecraft:glass\"]}}");
        run("play w 7");
        Map<String, String> crafted = craftAll();
        assertEquals(VANILLA.get("stick"), crafted.get("stick"));
        assertEquals(VANILLA.get("glass"), crafted.get("glass"));
        assertNotEquals(VANILLA.get("furnace"), crafted.get("furnace"));
    }

    @Test
    void randomModeKeepsItsRollsAcrossRestartsUntilReroll() throws IOException {
        writeDefaults(CRAFTING_ON + ", \"mode\": \"random\"}");
        run("play r 7");
        Map<String, String> crafted = craftAll();
        assertNotEquals(VANILLA, crafted);
        run("quit", "play r 7");
        assertEquals(crafted, craftAll());
        // "key r" opens the randomizer menu. Reroll then asks for confirmation before drawing new
        // results.
        run("key r");
        click("Reroll");
        click("Yes");
        assertNotEquals(crafted, craftAll());
    }

    @Test
    void countsAreClampedAndTheCommandsAgreeWithCrafting() throws IOException {
        writeDefaults(CRAFTING_ON + "}");
        run("play w 1"); // oak_planks (4) turns into Shears, which stack to 1
        craftAll().forEach((recipe, crafted) -> {
            String target = ids(List.of(crafted)).get(0);
            int max = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(target))).getMaxStackSize();
            // This reads the first character only, which works while every VANILLA count is a
            // single digit.
            int vanillaCount = Integer.parseInt(VANILLA.get(recipe).substring(0, 1));
            // The expected count is the vanilla count capped at the new item's stack size. For
            // example, 4 planks turned into an item that stacks to 16 stays "4 x".
            assertEquals(Math.min(vanillaCount, max) + " x", crafted.substring(0, crafted.indexOf(" x") + 2));

            // The display name is the text between " x " and the last " (".
            String name = crafted.substring(crafted.indexOf(" x ") + 3, crafted.lastIndexOf(" ("));
            String original = ids(List.of(VANILLA.get(recipe))).get(0);
            // A result line reads "  Crafting: (recipe) Name", so the recipe id is printed
            // alongside the new item's name.
            assertTrue(run("/randomizer result " + original + " crafting").contains("  Crafting: (" + recipe + ") " + name),
                    recipe);
            assertTrue(run("/randomizer source " + target + " crafting").get(1).contains("(" + recipe + ")"), recipe);
        });
    }
}
