/*
 * Checks CookMath's carry-over of progress when the recipe being cooked switches, and its test for
 * whether a result fits the output slot.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CookMathTest {
    @Test
    void switchedProgressNeverFinishesTheNewCookAtOnce() {
        // Progress is clamped to 0 through total minus one, so 150 or 100 out of 100 both become
        // 99; a zero total gives 0.
        assertEquals(40, CookMath.switchedProgress(40, 100));
        assertEquals(99, CookMath.switchedProgress(150, 100));
        assertEquals(99, CookMath.switchedProgress(100, 100));
        assertEquals(0, CookMath.switchedProgress(-5, 100));
        assertEquals(0, CookMath.switchedProgress(40, 0));
    }

    @Test
    void resultFitsOnlyIntoAnEmptyOrMatchingOutputWithRoom() {
        // Per the test name, the flags mean an empty output and a matching item; 60 + 4 reaches
        // the limit of 64 and fits, while 60 + 5 overflows.
        assertTrue(CookMath.canMergeIntoOutput(true, false, 0, 1, 64));
        assertTrue(CookMath.canMergeIntoOutput(false, true, 60, 4, 64));
        assertFalse(CookMath.canMergeIntoOutput(false, true, 60, 5, 64));
        assertFalse(CookMath.canMergeIntoOutput(false, false, 1, 1, 64));
    }
}
