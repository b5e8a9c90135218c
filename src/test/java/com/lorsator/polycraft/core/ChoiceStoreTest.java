/*
 * Checks how ChoiceStore keeps each player's picks. It covers change reporting on set, eviction of
 * the least recently set pick past the cap, the counts returned by prune, remove and clear, and
 * the cap applied on restore.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ChoiceStoreTest {
    private static final UUID ALEX = new UUID(0, 1);
    private static final UUID SAM = new UUID(0, 2);

    @Test
    void setReportsChangesAndEvictsTheLeastRecentPick() {
        ChoiceStore store = new ChoiceStore(2);
        // set returns true when the stored pick changes and false when the same id is set again.
        assertTrue(store.set(ALEX, "g1", "a:x"));
        assertFalse(store.set(ALEX, "g1", "a:x"));
        store.set(ALEX, "g2", "a:y");
        // Re-picking g1 makes it the newest, so g2 is the one evicted.
        store.set(ALEX, "g1", "a:x");
        store.set(ALEX, "g3", "a:z");
        assertEquals(Optional.of("a:x"), store.get(ALEX, "g1"));
        assertEquals(Optional.empty(), store.get(ALEX, "g2"));
        assertEquals(Optional.of("a:z"), store.get(ALEX, "g3"));
        assertThrows(IllegalArgumentException.class, () -> new ChoiceStore(0));
    }

    @Test
    void clearAndPruneCountWhatTheyDrop() {
        ChoiceStore store = new ChoiceStore(8);
        store.set(ALEX, "g1", "a:x");
        store.set(ALEX, "g2", "a:gone");
        store.set(SAM, "g1", "a:gone");
        // The predicate keeps the ids it accepts. Both a:gone entries are dropped across the two
        // players, and Sam's emptied map no longer appears in the snapshot.
        assertEquals(2, store.prune(id -> !id.equals("a:gone")));
        assertEquals(Map.of(ALEX, Map.of("g1", "a:x")), store.snapshot());
        assertTrue(store.remove(ALEX, "g1"));
        assertFalse(store.remove(SAM, "g1"));
        store.set(SAM, "g1", "a:x");
        store.set(SAM, "g2", "a:y");
        // clear returns how many picks it dropped, and 0 once the player has none.
        assertEquals(2, store.clear(SAM));
        assertEquals(0, store.clear(SAM));
        store.set(ALEX, "g1", "a:x");
        store.set(SAM, "g1", "a:y");
        assertEquals(2, store.clearAll());
    }

    @Test
    void restoreKeepsTheCap() {
        // The LinkedHashMap fixes the order g1, g2, g3, so restoring into a cap of 2 drops g1 as
        // the oldest.
        Map<String, String> saved = new LinkedHashMap<>();
        saved.put("g1", "a:1");
        saved.put("g2", "a:2");
        saved.put("g3", "a:3");
        ChoiceStore store = new ChoiceStore(2);
        store.restore(Map.of(ALEX, saved));
        assertEquals(Map.of(ALEX, Map.of("g2", "a:2", "g3", "a:3")), store.snapshot());
    }
}
