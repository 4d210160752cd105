/*
 * Saves RandomizerDefaults to the defaults file and loads it back, and checks that a missing or
 * malformed file loads as the factory defaults. FMLPaths is pointed at a fresh temporary folder
 * before each test, so file(), save() and load() all work under that folder.
 */
package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RandomizerDefaultsTest {

    @TempDir
    Path gameFolder;

    @BeforeEach
    void useGameFolder() {
        // This runs before each test so that no test sees a file written by another.
        FMLPaths.loadAbsolutePaths(gameFolder);
    }

    @Test
    void savedDefaultsLoadBack() {
        RandomizerDefaults defaults = new RandomizerDefaults();
        defaults.masterEnabled = false;
        defaults.mode = RandomizerMode.RANDOM;
        defaults.disabledCategories.clear();
        defaults.disabledCategories.add(RandomizerCategory.FISHING);
        // A null category stands for the filter shared by all categories.
        defaults.filters.set(FilterKind.SOURCES, null, Set.of(Identifier.parse("minecraft:stone")));
        defaults.filters.set(FilterKind.OUTPUTS, RandomizerCategory.CHEST_LOOT, Set.of(Identifier.parse("minecraft:bone")));
        defaults.save();

        RandomizerDefaults loaded = RandomizerDefaults.load();
        assertFalse(loaded.masterEnabled);
        assertEquals(RandomizerMode.RANDOM, loaded.mode);
        assertEquals(Set.of(RandomizerCategory.FISHING), loaded.disabledCategories);
        assertEquals(Set.of(Identifier.parse("minecraft:stone")), loaded.filters.get(FilterKind.SOURCES, null));
        assertEquals(Set.of(Identifier.parse("minecraft:bone")),
                loaded.filters.get(FilterKind.OUTPUTS, RandomizerCategory.CHEST_LOOT));
    }

    @Test
    void missingOrCorruptFileGivesFactoryDefaults() throws IOException {
        assertFactory(RandomizerDefaults.load());
        // The three cases are broken JSON syntax, an unknown mode name and a string where a
        // boolean belongs. Each must load as the factory defaults.
        for (String corrupt : List.of("{not json", "{\"mode\": \"sideways\"}", "{\"master_enabled\": \"yes\"}")) {
            // file() is the path that load() reads.
            Files.writeString(RandomizerDefaults.file(), corrupt);
            assertFactory(RandomizerDefaults.load());
        }
    }

    private static void assertFactory(RandomizerDefaults defaults) {
        // The factory defaults have the master switch on, seed mode, and crafting as the only
        // disabled category.
        assertEquals(true, defaults.masterEnabled);
        assertEquals(RandomizerMode.SEED, defaults.mode);
        assertEquals(Set.of(RandomizerCategory.CRAFTING), defaults.disabledCategories);
    }
}
