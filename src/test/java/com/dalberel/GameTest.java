package com.dalberel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalberel.example.Singleplayer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Plays the example on a fresh game folder. */
abstract class GameTest {
    /**
     * Captures the id in the trailing parentheses: "3 x Bone (minecraft:bone)" gives
     * "minecraft:bone".
     */
    private static final Pattern STACK_ID = Pattern.compile("\\(([a-z0-9_.-]+:[a-z0-9_./-]+)\\)$");

    /**
     * Each test gets its own folder, so defaults files and worlds don't carry over.
     */
    @TempDir
    Path gameFolder;
    Singleplayer game;

    @BeforeEach
    void startGame() {
        game = new Singleplayer(gameFolder);
    }

    @AfterEach
    void leaveWorld() {
        game.run("quit");
    }

    /** Runs the lines; returns what the last one printed. */
    List<String> run(String... lines) {
        // With no lines, this returns an empty list.
        List<String> out = List.of();
        for (String line : lines) {
            out = game.run(line);
        }
        return out;
    }

    void writeDefaults(String json) throws IOException {
        Files.createDirectories(gameFolder.resolve("config"));
        // Only worlds created after this write use it; a started world keeps its settings.
        Files.writeString(gameFolder.resolve("config/everything_randomizer-defaults.json"), json);
    }

    /** The item ids of printed stacks such as {@code 3 x Bone (minecraft:bone)}. */
    static List<String> ids(List<String> stacks) {
        List<String> ids = new ArrayList<>();
        for (String stack : stacks) {
            Matcher matcher = STACK_ID.matcher(stack);
            // A printed line without an id fails the test.
            assertTrue(matcher.find(), stack);
            ids.add(matcher.group(1));
        }
        return ids;
    }

    /** Clicks the numbered widget labelled {@code label}. */
    void click(String label) {
        // The pattern has no end anchor, so the label is matched as a prefix: "Stone" also hits
        // "Stone Bricks".
        clickMatching("\\[(\\d+)\\] " + Pattern.quote(label));
    }

    /** Clicks the widget labelled {@code label} on the screen line that starts with {@code row}. */
    void click(String row, String label) {
        // The lazy .*? takes the first matching widget after the row's start.
        clickMatching("^" + Pattern.quote(row) + ".*?\\[(\\d+)\\] " + Pattern.quote(label));
    }

    private void clickMatching(String regex) {
        Pattern pattern = Pattern.compile(regex);
        List<String> screen = run("screen");
        for (String line : screen) {
            Matcher matcher = pattern.matcher(line);
            // Only the first matching line is clicked.
            if (matcher.find()) {
                run("click " + matcher.group(1));
                return;
            }
        }
        throw new AssertionError("Nothing to click for " + regex + " on " + screen);
    }
}
