/*
 * Checks the /polycraft commands, run both as a player and from the server console, with the two
 * oak log recipes present in every test. It covers the capped conflicts listing and its mod
 * filter, export and reload limited to operators, and resetting one's own or a named player's
 * choices.
 */
package com.lorsator.polycraft;

import static com.lorsator.polycraft.GameConsole.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path dir;

    @BeforeEach
    void conflictingPlanks() {
        GameConsole.conflictingPlanks(dir);
    }

    @Test
    void conflictsListsAtMostTwentyGroupsAndFiltersByMod() throws Exception {
        // Each of 21 items smelts to both stone and dirt in another pack. That makes 21 conflicts,
        // which with the planks pair gives 22, two more than the 20 groups listed.
        for (int i = 0; i < 21; i++) {
            for (String result : new String[] {"stone", "dirt"}) {
                write(dir.resolve("world/datapacks/other/data/other/recipe/x" + i + result + ".json"), "{\"type\": \"minecraft:smelting\", "
                    + "\"ingredient\": \"minecraft:item_" + i + "\", \"result\": {\"id\": \"minecraft:" + result + "\"}}");
            }
        }
        try (GameConsole console = new GameConsole(dir)) {
            String all = console.send("/polycraft conflicts");
            assertTrue(all.startsWith("22 recipe conflicts:\n"), all);
            assertEquals(20, all.lines().filter(line -> line.startsWith("- 2 options:")).count());
            assertTrue(all.contains("...and 2 more"));
            // Filtering by testpack leaves only the planks group.
            assertEquals("1 recipe conflicts:\n- 2 options: testpack:planks_a, testpack:planks_b\n", console.send("/polycraft conflicts testpack"));
            assertTrue(console.send("/polycraft conflicts nomod").contains("No recipe conflicts found involving nomod."));
        }
    }

    @Test
    void exportWritesTheConflictsForOperatorsOnly() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("/polycraft export").startsWith("error:"));
            assertFalse(Files.exists(dir.resolve("config/polycraft/conflicts.json")));
            // op Dev 2 gives the acting player level 2, after which export writes the file that is
            // read below once the game has stopped.
            assertTrue(console.send("op Dev 2", "/polycraft export").contains("Exported 1 recipe conflicts to"));
        }
        String exported = Files.readString(dir.resolve("config/polycraft/conflicts.json"));
        assertTrue(exported.contains("\"recipe\": \"testpack:planks_b\"") && exported.contains("\"count\": 2"), exported);
    }

    @Test
    void reloadReadsTheRulesFileAgainForOperatorsOnly() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            // The first listing runs under the rules the game started with; the rules file is then
            // rewritten while the game is running.
            console.send("/polycraft conflicts");
            write(dir.resolve("config/polycraft/rules.json"), "{\"exclude\": [\"testpack:planks_b\"]}");
            assertTrue(console.send("/polycraft reload").startsWith("error:"));
            // The console line runs the command with no player, and it succeeds where the player's
            // attempt failed.
            assertTrue(console.send("console polycraft reload").contains("Reloaded the PolyCraft rules"));
            assertTrue(console.send("/polycraft conflicts").contains("No recipe conflicts found."));
        }
    }

    @Test
    void resetForgetsChoicesOfOneselfOrOfANamedPlayer() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            // Dev, the first acting player, and then Alex each place planks_b from the recipe
            // book, so each holds one choice.
            console.send("open crafting_table", "book testpack:planks_b", "as Alex", "open crafting_table", "book testpack:planks_b");
            assertTrue(console.send("/polycraft reset").contains("Forgot 1 of your recipe choices."));
            // The player commands from here on run as Alex, who may not reset Dev's choices; a
            // console reset without a name is refused as well.
            assertTrue(console.send("/polycraft reset Dev").startsWith("error:"));
            assertTrue(console.send("console polycraft reset").startsWith("error:"));
            assertTrue(console.send("console polycraft reset Dev").contains("Forgot 1 recipe choices of Dev."));
            assertTrue(console.send("as Dev", "/polycraft reset").contains("Forgot 0 of your recipe choices."));
        }
    }
}
