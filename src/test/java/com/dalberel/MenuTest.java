/*
 * Drives the randomizer menu opened with "key r" and checks that each control reaches the server,
 * through the status line and loot output, and that it shows again when the menu reopens. The
 * tests also cover the confirmation screens for random mode, Reroll and Reset All, opening the
 * menu before the client state has arrived, and the permission check on SettingsBackend.LIVE.
 */
package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalberel.client.SettingsBackend;

import java.io.IOException;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class MenuTest extends GameTest {
    private static final String STONE = "loot block minecraft:blocks/stone minecraft:cobblestone by minecraft:stone";
    private static final String CHEST = "loot chest minecraft:chests/c minecraft:bone minecraft:apple minecraft:string "
            + "minecraft:stick minecraft:coal minecraft:egg";

    private String status() {
        return run("/randomizer status").get(0);
    }

    @Test
    void rOpensTheMenuOnTheLiveState() {
        List<String> screen = run("play m 5", "key r", "screen");
        assertEquals("Everything Randomizer", screen.get(0));
        // In seed mode Reroll has no widget number, so it cannot be clicked. Once the mode is
        // random it becomes widget 3.
        assertTrue(screen.containsAll(List.of("Master Switch  [1] ON", "[2] Mode: Seed  (Reroll)",
                "Crafting  [4] OFF  [5] Items", "Block Drops  [6] ON  [7] Items", "[20] Reset All  [21] Done")), screen.toString());
    }

    @Test
    void masterSwitchReachesTheServerAndTheReopenedMenu() {
        run("play m 5", "key r");
        click("Master Switch", "ON");
        assertTrue(status().startsWith("Randomizer: OFF"));
        assertEquals(List.of("1 x Cobblestone (minecraft:cobblestone)"), run(STONE));
        // esc closes the menu and "key r" reopens it, and the reopened menu shows the server's new
        // value.
        assertTrue(run("esc", "key r", "screen").contains("Master Switch  [1] OFF"));
    }

    @Test
    void randomModeIsConfirmedThenRerollRollsAgain() {
        run("play m 5", "key r");
        click("Mode: Seed");
        assertEquals("Switch to random mode?", run("screen").get(0));
        // No leaves the mode unchanged on the server.
        click("No");
        assertTrue(status().contains("Mode: Seed"));
        click("Mode: Seed");
        click("Yes");
        assertTrue(status().contains("Mode: Random"));
        assertTrue(run("screen").contains("[2] Mode: Random  [3] Reroll"));

        List<String> rolled = run(CHEST);
        // Rerolling in random mode changes the six chest rolls taken just before.
        click("Reroll");
        click("Yes");
        assertNotEquals(rolled, run(CHEST));
    }

    @Test
    void categorySwitchTurnsOneCategoryOff() {
        run("play m 5", "key r");
        click("Block Drops", "ON");
        assertFalse(status().contains("Block Drops"));
        assertEquals(List.of("1 x Cobblestone (minecraft:cobblestone)"), run(STONE));
        assertTrue(run("esc", "key r", "screen").contains("Block Drops  [6] OFF  [7] Items"));
    }

    @Test
    void resetAllBringsBackTheDefaultsFile() throws IOException {
        writeDefaults("{\"disabled_categories\": [\"gifts\"]}");
        run("play m 5", "key r");
        // These two changes are made only so that Reset All has something to undo.
        click("Master Switch", "ON");
        click("Fishing", "ON");
        click("Reset All");
        click("Yes");
        // In-world Reset All restores the defaults file: gifts are off and crafting is on, because
        // the file's list replaces the factory one.
        assertEquals("Randomizer: ON | Mode: Seed | Categories: Crafting, Block Drops, Mob Drops, Chest Loot, Bartering, "
                + "Fishing, Archaeology | Global exclusions: 0", status());
    }

    @Test
    void rWhileUnsyncedOpensTheMenuWhenTheStateArrives() {
        run("play m 5");
        // This clears the client state so that "key r" is pressed while it is unsynced.
        ClientRandomizerState.reset();
        assertEquals("Everything Randomizer", run("key r", "screen").get(0));
        assertTrue(ClientRandomizerState.isSynced());
    }

    @Test
    void onlyTheOwnerOrAnOperatorMayChangeTheSettings() {
        run("play m 5");
        MinecraftServer server = RandomizerManager.currentServer();
        // With the singleplayer profile cleared, the lone player is no longer the owner, and
        // setMaster leaves the server unchanged.
        server.setSingleplayerProfile(null);
        SettingsBackend.LIVE.setMaster(false);
        assertTrue(RandomizerManager.isMasterEnabled());
        // Once that player is an operator, the same call takes effect.
        server.getPlayerList().op(server.getPlayerList().getPlayers().get(0).nameAndId());
        SettingsBackend.LIVE.setMaster(false);
        assertFalse(RandomizerManager.isMasterEnabled());
    }
}
