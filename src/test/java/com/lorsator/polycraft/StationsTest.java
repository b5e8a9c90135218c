/*
 * Checks each station end to end through the console: crafting table, smithing table, furnace,
 * crafter, campfire and recipe book placement. Every test starts with a conflicting pair for each
 * station. Without a choice, the table, the smithing table and the furnace give the first of each
 * pair; picks, pins and pack defaults change that. Choices are expected to survive a restart
 * unless rememberChoices is off, and a furnace pin is stored with the block.
 */
package com.lorsator.polycraft;

import static com.lorsator.polycraft.GameConsole.pack;
import static com.lorsator.polycraft.GameConsole.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Stations, driven through the console; the client's overlay picks with its button, the right arrow and Enter. */
class StationsTest {
    private static final String[] PICK_NEXT = {"key 262", "key 257"};

    @TempDir
    Path dir;

    @BeforeEach
    void conflictingRecipes() {
        GameConsole.conflictingPlanks(dir);
        // Both smelting recipes take raw iron: iron_a gives 1 iron ingot in 10 ticks, and iron_b
        // gives 9 nuggets in 20.
        for (String[] r : new String[][] {{"iron_a", "minecraft:iron_ingot", "1", "10"}, {"iron_b", "testpack:nugget", "9", "20"}}) {
            pack(dir, "recipe/" + r[0] + ".json", "{\"type\": \"minecraft:smelting\", \"ingredient\": \"minecraft:raw_iron\", "
                + "\"result\": {\"id\": \"" + r[1] + "\", \"count\": " + r[2] + "}, \"cookingtime\": " + r[3] + "}");
        }
        for (String r : new String[] {"baked_potato", "fries"}) {
            pack(dir, "recipe/" + r + ".json", "{\"type\": \"minecraft:campfire_cooking\", \"ingredient\": \"minecraft:potato\", "
                + "\"result\": {\"id\": \"testpack:" + r + "\"}, \"cookingtime\": 3}");
        }
        for (String r : new String[] {"a_netherite_sword", "b_fancy_sword"}) {
            // substring(2) drops the a_ and b_ prefixes, so the results are
            // testpack:netherite_sword and testpack:fancy_sword.
            pack(dir, "recipe/" + r + ".json", "{\"type\": \"minecraft:smithing_transform\", \"template\": \"minecraft:upgrade\", "
                + "\"base\": \"minecraft:diamond_sword\", \"addition\": \"minecraft:netherite_ingot\", \"result\": {\"id\": \"testpack:" + r.substring(2) + "\"}}");
        }
    }

    /**
     * Clicks the overlay button at the given coordinates, then moves to the next option with the
     * right arrow and confirms it with Enter.
     */
    private String pickNext(GameConsole console, String button) throws Exception {
        console.send("click " + button);
        return console.send(PICK_NEXT);
    }

    @Test
    void craftingTableFollowsTheChoiceAcrossRestarts() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("open crafting_table", "put 1 minecraft:oak_log", "show").contains("slot 0: 4 minecraft:oak_planks"));
            pickNext(console, "250 51");
            assertTrue(console.send("show").contains("slot 0: 2 testpack:bark"));
        }
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("open crafting_table", "put 5 minecraft:oak_log", "show").contains("slot 0: 2 testpack:bark"));
        }
    }

    @Test
    void choicesLastOnlyTheSessionWithRememberChoicesOff() throws Exception {
        write(dir.resolve("config/polycraft.json"), "{\"rememberChoices\": false}");
        try (GameConsole console = new GameConsole(dir)) {
            console.send("open crafting_table", "put 1 minecraft:oak_log");
            pickNext(console, "250 51");
            assertTrue(console.send("show").contains("slot 0: 2 testpack:bark"));
        }
        try (GameConsole console = new GameConsole(dir)) {
            // With rememberChoices off, the pick is gone after a restart and the first recipe is
            // back.
            assertTrue(console.send("open crafting_table", "put 1 minecraft:oak_log", "show").contains("slot 0: 4 minecraft:oak_planks"));
        }
    }

    @Test
    void smithingTableFollowsTheChoiceAcrossRestarts() throws Exception {
        String[] fill = {"open smithing_table", "put 0 minecraft:upgrade", "put 1 minecraft:diamond_sword", "put 2 minecraft:netherite_ingot"};
        try (GameConsole console = new GameConsole(dir)) {
            console.send(fill);
            assertTrue(console.send("show").contains("slot 3: 1 testpack:netherite_sword"));
            pickNext(console, "224 64");
            assertTrue(console.send("show").contains("slot 3: 1 testpack:fancy_sword"));
        }
        try (GameConsole console = new GameConsole(dir)) {
            console.send(fill);
            assertTrue(console.send("show").contains("slot 3: 1 testpack:fancy_sword"));
        }
    }

    @Test
    void furnaceCooksTheChoiceAndCarriesTheProgressOver() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            // The iron recipe makes 5 ticks of progress before nuggets are picked. 14 more ticks
            // reach 19 of the nugget's 20, so nothing is out yet, and the 20th tick finishes 9
            // nuggets, which shows that the first 5 ticks carried over.
            console.send("open furnace 1 1 1", "put 0 minecraft:raw_iron 2", "tick 5");
            pickNext(console, "242 51");
            assertFalse(console.send("tick 14", "show").contains("slot 2"));
            assertTrue(console.send("tick 1", "show").contains("slot 2: 9 testpack:nugget"));
        }
    }

    @Test
    void furnaceGreysAnOptionWhoseResultWontFitAndRefusesIt() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            // The output already holds an iron ingot, which nuggets cannot stack onto.
            console.send("open furnace 1 1 1", "put 2 minecraft:iron_ingot", "put 0 minecraft:raw_iron", "tick 1");
            // The nugget option is covered by a translucent grey fill in the strip.
            assertTrue(console.send("click 242 51", "show").contains("draw fill 214,205 to 242,233 color 99c6c6c6"));
            console.send(PICK_NEXT);
            // Picking it anyway leaves the furnace on iron: after iron's 10 ticks, the output
            // holds 2 ingots.
            assertTrue(console.send("tick 10", "show").contains("slot 2: 2 minecraft:iron_ingot"));
        }
    }

    @Test
    void furnacePinIsSavedWithTheBlockAndTheLatestClickerActs() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            console.send("open furnace 1 1 1", "put 0 minecraft:raw_iron", "tick 1");
            pickNext(console, "242 51");
            // Dev picks nuggets and pins furnace 1 1 1 with the lock at 260,53. At furnace 2 2 2
            // Alex acts last, and since Alex has no choice, it cooks 1 iron ingot in 10 ticks.
            console.send("tick 1", "click 260 53", "open furnace 2 2 2", "as Alex", "open furnace 2 2 2", "put 0 minecraft:raw_iron", "tick 10");
            assertTrue(console.send("show").contains("slot 2: 1 minecraft:iron_ingot"));
            // Once Dev acts on 2 2 2 again by emptying and refilling it, Dev's nugget choice
            // applies.
            console.send("as Dev", "put 2 -", "put 0 -", "put 0 minecraft:raw_iron", "tick 20");
            assertTrue(console.send("show").contains("slot 2: 9 testpack:nugget"));
        }
        try (GameConsole console = new GameConsole(dir)) {
            // After the restart, the pin at 1 1 1 wins over Alex, who made no choice.
            assertTrue(console.send("as Alex", "open furnace 1 1 1", "put 2 -", "put 0 minecraft:raw_iron", "tick 20", "show").contains("slot 2: 9 testpack:nugget"));
        }
    }

    @Test
    void crafterPreviewsAndCraftsTheChoiceThenThePin() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            // Three logs in slot 4 show a preview of 4 planks in result slot 9.
            assertTrue(console.send("open crafter 2 2 2", "put 4 minecraft:oak_log 3", "show").contains("slot 9: 4 minecraft:oak_planks"));
            pickNext(console, "260 51");
            assertTrue(console.send("show").contains("slot 9: 2 testpack:bark"));
            assertTrue(console.send("redstone 2 2 2").contains("crafter at 2 2 2 crafted 2 testpack:bark"));
            // Dev pins with the lock at 278,53. Alex then acts on the crafter, yet the pulse still
            // crafts the pinned bark, and it does again after Dev has closed the screen.
            console.send("click 278 53", "as Alex", "open crafter 2 2 2", "put 4 minecraft:oak_log");
            assertTrue(console.send("redstone 2 2 2").contains("crafter at 2 2 2 crafted 2 testpack:bark"));
            assertTrue(console.send("as Dev", "close", "redstone 2 2 2").contains("crafted 2 testpack:bark"));
        }
    }

    @Test
    void campfireCooksThePackDefault() throws Exception {
        // A datapack rules file names fries as the default of the baked potato group, so after the
        // 3 ticks both recipes take, the campfire drops fries.
        pack(dir, "polycraft/rules/campfire.json", "{\"groups\": {\"testpack:baked_potato\": {\"default\": \"testpack:fries\"}}}");
        try (GameConsole console = new GameConsole(dir)) {
            assertTrue(console.send("campfire 0 0 0 minecraft:potato", "tick 3").contains("campfire at 0 0 0 dropped 1 testpack:fries"));
        }
    }

    @Test
    void recipeBookPlacementRecordsTheChoice() throws Exception {
        try (GameConsole console = new GameConsole(dir)) {
            // Placing planks_b from the recipe book records it as the choice, so a table filled by
            // hand later gives bark as well.
            assertTrue(console.send("open crafting_table", "book testpack:planks_b", "show").contains("slot 0: 2 testpack:bark"));
            assertTrue(console.send("open crafting_table", "put 1 minecraft:oak_log", "show").contains("slot 0: 2 testpack:bark"));
        }
    }
}
