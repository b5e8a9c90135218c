/*
 * Drives the client overlay through the console and checks the draw commands it prints at fixed
 * screen coordinates. One test walks through the toggle button, the option strip, a click outside
 * it and Escape. One pages through five options shown three at a time, and one toggles the furnace
 * lock. Key numbers are GLFW codes: 256 is Escape, 262 is the right arrow and 32 is Space.
 */
package com.lorsator.polycraft;

import static com.lorsator.polycraft.GameConsole.shapeless;
import static com.lorsator.polycraft.GameConsole.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's overlay on the crafting table (button at 249,50) and the furnace (lock at 259,52). */
class ClientOverlayTest {
    private static final String OPEN = "open crafting_table";
    private static final String LOG = "put 1 minecraft:oak_log";

    @TempDir
    Path dir;

    @Test
    void buttonOpensTheStripAClickChoosesAndEscapeClosesOnlyTheStrip() throws Exception {
        GameConsole.conflictingPlanks(dir);
        try (GameConsole console = new GameConsole(dir)) {
            String closed = console.send(OPEN, LOG, "show");
            // While the strip is closed, the button is drawn along with a badge that reads 2,
            // matching the two planks options.
            assertTrue(closed.contains("draw texture polycraft:textures/gui/toggle_list_button.png at 249,50") && closed.contains("draw text \"2\""), closed);
            assertEquals("the screen takes the click\n", console.send("click 10 10"));
            assertTrue(console.send("click 250 51", "show").contains("draw texture polycraft:textures/gui/result_list_item_active.png at 183,204"));
            // A click outside the open strip closes the strip and is consumed, so the screen
            // prints nothing.
            assertEquals("", console.send("click 10 10"));
            assertFalse(console.send("show").contains("result_list_item"));
            // The first Escape closes only the strip; the second one, below, closes the screen.
            assertEquals("", console.send("click 250 51", "key 256"));
            assertFalse(console.send("show").contains("result_list_item"));
            assertEquals("the screen closed\n", console.send("key 256"));
            // Clicking the strip entry at 214,215 selects planks_b, so the result slot holds 2
            // bark.
            console.send(OPEN, LOG, "click 250 51", "click 214 215");
            assertTrue(console.send("show").contains("slot 0: 2 testpack:bark"));
        }
    }

    @Test
    void pageArrowsWheelAndKeysBeyondTheVisibleOptions() throws Exception {
        // Five recipes on one oak log, r1 to r5, each yield i items, which is more than the three
        // visible options set below. The badge is switched off, so no text should be drawn.
        for (int i = 1; i <= 5; i++) {
            shapeless(dir, "r" + i, "minecraft:oak_log", "testpack:r" + i, i);
        }
        write(dir.resolve("config/polycraft.json"), "{\"visibleOptions\": 3, \"showConflictBadge\": false}");
        try (GameConsole console = new GameConsole(dir)) {
            String first = console.send(OPEN, LOG, "click 250 51", "show");
            assertTrue(first.contains("sprite minecraft:recipe_book/page_forward at 260,210") && !first.contains("page_backward"), first);
            assertFalse(first.contains("draw text \""));
            // Scrolling the wheel by -1 over the strip moves to the next page, which brings up the
            // backward arrow.
            assertTrue(console.send("scroll 200 210 -1", "show").contains("sprite minecraft:recipe_book/page_backward at 154,210"));
            assertTrue(console.send("click 261 211", "show").contains("item 5 testpack:r5 at 235,211"));
            // Right arrow followed by Space leaves r2, 2 items, in the result slot.
            console.send("key 262", "key 32");
            assertTrue(console.send("show").contains("slot 0: 2 testpack:r2"));
        }
    }

    @Test
    void lockPinsAndUnpinsTheStation() throws Exception {
        for (String r : new String[] {"minecraft:iron_ingot", "testpack:nugget"}) {
            GameConsole.pack(dir, "recipe/" + r.replace(':', '_') + ".json", "{\"type\": \"minecraft:smelting\", "
                + "\"ingredient\": \"minecraft:raw_iron\", \"result\": {\"id\": \"" + r + "\"}}");
        }
        try (GameConsole console = new GameConsole(dir)) {
            console.send("open furnace 0 0 0", "put 0 minecraft:raw_iron", "tick 1");
            // Each click on the lock, inside its 259,52 origin, switches the texture between
            // lock_toggle_on and lock_toggle.
            assertTrue(console.send("click 260 53", "tick 1", "show").contains("draw texture polycraft:textures/gui/lock_toggle_on.png at 259,52"));
            assertTrue(console.send("click 260 53", "tick 1", "show").contains("draw texture polycraft:textures/gui/lock_toggle.png at 259,52"));
        }
    }
}
