/*
 * Starts the game from an empty config to check the files written on first start. It then checks
 * that rule entries from config/polycraft/rules.json and from a datapack's polycraft/rules folder
 * both steer crafting, and that a priority entry which is not a recipe id is reported in the log.
 */
package com.lorsator.polycraft;

import static com.lorsator.polycraft.GameConsole.pack;
import static com.lorsator.polycraft.GameConsole.shapeless;
import static com.lorsator.polycraft.GameConsole.write;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadAndRulesTest {
    @TempDir
    Path dir;

    @Test
    void firstStartWritesTheConfigAndTheMixinsSteerTheCraftingTable() throws Exception {
        GameConsole.conflictingPlanks(dir);
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("/polycraft conflicts").contains("- 2 options: testpack:planks_a, testpack:planks_b"));
        }
        // The files are read after close, by which time the first start has written them.
        assertTrue(Files.readString(dir.resolve("config/polycraft/rules.json")).contains("\"priority\": []"));
        assertTrue(Files.readString(dir.resolve("config/polycraft.json")).contains("\"rememberChoices\": true"));

        // Giving planks_b priority for the next start makes the table craft bark instead of the
        // first option.
        write(dir.resolve("config/polycraft/rules.json"), "{\"priority\": [\"testpack:planks_b\"]}");
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("open crafting_table", "put 1 minecraft:oak_log", "show").contains("slot 0: 2 testpack:bark"));
        }
    }

    @Test
    void configAndDatapackRulesMergeAndBadEntriesAreWarnedAbout() throws Exception {
        GameConsole.conflictingPlanks(dir);
        shapeless(dir, "stick_a", "minecraft:oak_planks", "minecraft:stick", 4);
        shapeless(dir, "stick_b", "minecraft:oak_planks", "testpack:twig", 4);
        shapeless(dir, "stick_c", "minecraft:oak_planks", "testpack:splinter", 8);
        // The config gives stick_c priority, while the datapack excludes stick_b and names
        // planks_b as the default of the planks group.
        write(dir.resolve("config/polycraft/rules.json"), "{\"priority\": [\"testpack:stick_c\", \"Not An Id\"]}");
        pack(dir, "polycraft/rules/main.json",
            "{\"groups\": {\"testpack:planks_a\": {\"default\": \"testpack:planks_b\"}}, \"exclude\": [\"testpack:stick_b\"]}");
        try (GameConsole console = new GameConsole(dir)) {
            String conflicts = console.send("/polycraft conflicts");
            assertTrue(conflicts.contains("- 2 options: testpack:stick_a, testpack:stick_c"), conflicts);
            assertTrue(console.send("open crafting_table", "put 1 minecraft:oak_log", "show").contains("slot 0: 2 testpack:bark"));
            // put 1 - empties the slot before the planks go in, and stick_c's priority then yields
            // 8 splinters.
            assertTrue(console.send("put 1 -", "put 1 minecraft:oak_planks", "show").contains("slot 0: 8 testpack:splinter"));
            assertTrue(console.log().contains("rules.json: 'priority' has an entry that is not a recipe id: \"Not An Id\""), console.log());
        }
    }
}
