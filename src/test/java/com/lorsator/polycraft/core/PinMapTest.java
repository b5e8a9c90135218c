/*
 * Checks PinMap, a capped map from group key to pinned id that evicts its oldest pin first, and
 * its restore from saved entries.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class PinMapTest {
    @Test
    void pinsAreCappedAndARepinIsTheNewest() {
        PinMap pins = new PinMap();
        for (int i = 0; i < PinMap.MAX_PINS; i++) {
            assertTrue(pins.pin("g" + i, "a:" + i));
        }
        // Repinning an existing group returns false but makes it the newest, so the extra pin
        // evicts g1, the next oldest, rather than g0.
        assertFalse(pins.pin("g0", "a:0"));
        pins.pin("extra", "a:extra");
        assertTrue(pins.isPinned("g0"));
        assertFalse(pins.isPinned("g1"));
        assertEquals(PinMap.MAX_PINS, pins.entries().size());
        assertTrue(pins.unpin("g0"));
        assertFalse(pins.unpin("g0"));
        assertEquals(Optional.empty(), pins.get("g0"));
    }

    @Test
    void restoreReplacesAndKeepsTheLastOfOversizedInput() {
        Map<String, String> saved = new LinkedHashMap<>();
        // Saves MAX_PINS + 1 entries, one more than fits; restore drops the existing pin and the
        // first saved entry g0, keeping the last MAX_PINS.
        for (int i = 0; i <= PinMap.MAX_PINS; i++) {
            saved.put("g" + i, "a:" + i);
        }
        PinMap pins = new PinMap();
        pins.pin("old", "a:old");
        pins.restore(saved);
        assertFalse(pins.isPinned("old"));
        assertFalse(pins.isPinned("g0"));
        assertEquals(Optional.of("a:64"), pins.get("g64"));
    }
}
