/*
 * Exercises the config through the console's config screen and checks each option's effect on a
 * running game with the oak log conflict. It checks the listed defaults, that a change is saved to
 * polycraft.json and read at the next start, and that overlap detection changes what the table
 * offers. It also checks that the enabled and disabled recipe type lists narrow what is handled,
 * and that debug logging takes effect on restart.
 */
package com.lorsator.polycraft;

import static com.lorsator.polycraft.GameConsole.pack;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config screen, opened from the console as a mods list would, and each option's effect. */
class ConfigTest {
    /**
     * Tail of the draw line for the overlay button, used to tell whether the table offers a
     * choice.
     */
    private static final String BUTTON = "toggle_list_button.png at 249,50";
    private static final String[] OPEN_BIRCH = {"open crafting_table", "put 1 minecraft:birch_log", "show"};
    private static final String[] OPEN_OAK = {"open crafting_table", "put 1 minecraft:oak_log", "show"};

    @TempDir
    Path dir;

    @BeforeEach
    void conflictingPlanks() {
        GameConsole.conflictingPlanks(dir);
    }

    @Test
    void screenListsEveryOptionAndSavesAChangeThatTheNextStartReads() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            String screen = console.send("config polycraft");
            for (String line : new String[] {"PolyCraft", "  Detection", "    detectOverlappingInputs - Detect overlapping inputs: false",
                "    enabledRecipeTypes - Enabled recipe types: []", "    disabledRecipeTypes - Disabled recipe types: []", "  Interface",
                "    visibleOptions - Visible options: 6", "    showConflictBadge - Show conflict badge: true", "  Miscellaneous",
                "    rememberChoices - Remember choices: true", "    debugLogging - Debug logging: false"}) {
                assertTrue(screen.contains(line + "\n"), line);
            }
            // A request for 20 visible options is stored and shown as 12.
            assertTrue(console.send("config polycraft visibleOptions 20").contains("visibleOptions - Visible options: 12"));
        }
        assertTrue(Files.readString(dir.resolve("config/polycraft.json")).contains("\"visibleOptions\": 12"));
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("config polycraft").contains("visibleOptions - Visible options: 12"));
        }
    }

    @Test
    void overlappingInputsAreOfferedOnlyWhenDetected() throws Exception {
        // The shaped recipe's single cell accepts either log, so its input overlaps the planks
        // recipes' oak log without matching it exactly.
        pack(dir, "recipe/shaped.json", "{\"type\": \"minecraft:crafting_shaped\", \"pattern\": [\"#\"], "
            + "\"key\": {\"#\": [\"minecraft:oak_log\", \"minecraft:birch_log\"]}, \"result\": {\"id\": \"testpack:beam\"}}");
        try (GameConsole console = new GameConsole(dir)) {
            // Birch fits only the beam recipe, so it crafts with no button while detection is off.
            assertTrue(console.send(OPEN_BIRCH).contains("slot 0: 1 testpack:beam"));
            assertFalse(console.send("show").contains(BUTTON));
            console.send("config polycraft detectOverlappingInputs true");
            assertTrue(console.send(OPEN_OAK).contains(BUTTON));
        }
    }

    @Test
    void recipeTypeListsLimitWhatPolyCraftHandles() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            console.send("config polycraft disabledRecipeTypes minecraft:crafting");
            assertTrue(console.send("/polycraft conflicts").contains("No recipe conflicts found."));
            assertFalse(console.send(OPEN_OAK).contains(BUTTON));
            // A config line with no value clears disabledRecipeTypes. enabledRecipeTypes then
            // takes a comma-separated list with namespace wildcards, and since neither entry
            // covers minecraft:crafting, the planks conflict stays hidden.
            console.send("config polycraft disabledRecipeTypes", "config polycraft enabledRecipeTypes minecraft:smelting, othermod:*");
            assertTrue(console.send("/polycraft conflicts").contains("No recipe conflicts found."));
            console.send("config polycraft enabledRecipeTypes minecraft:*");
            assertTrue(console.send("/polycraft conflicts").contains("1 recipe conflicts:"));
            assertTrue(console.send(OPEN_OAK).contains(BUTTON));
        }
    }

    @Test
    void debugLoggingPutsTheLoggerAtDebugFromTheNextStart() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            console.send("config polycraft debugLogging true");
            // The setting is saved at once, but the logger level is read only at start, so no
            // debug rules line appears yet.
            assertFalse(console.log().contains("[DEBUG] [polycraft] Rules:"));
        }
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.log().contains("[DEBUG] [polycraft] Rules: 0 priority entries"), console.log());
        }
    }
}
