/*
 * Checks how ConflictDetector groups recipes that share a signature. detect turns one list into an
 * optional conflict in IDENTICAL or OVERLAPPING mode, and detectAll splits a mixed list into
 * conflicts sorted by group key. Each test builds RecipeInfo values through the recipe helper.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConflictDetectorTest {
    private static final Signature PLANKS = new Signature("minecraft:crafting", "shapeless:a:log");
    private static final Signature OTHER = new Signature("minecraft:crafting", "shapeless:a:stone");

    private static RecipeInfo recipe(String id, Signature signature, String result, int count) {
        return new RecipeInfo(id, signature, result, count);
    }

    @Test
    void sameOutcomesCollapseAndTheFirstMatchNamesTheGroup() {
        var first = recipe("a:one", PLANKS, "a:planks#1", 4);
        var same = recipe("b:same", PLANKS, "a:planks#1", 4);
        var more = recipe("c:more", PLANKS, "a:planks#1", 6);
        // first and same share signature, result and count, so they collapse into one option named
        // by first; more differs only in count (6 against 4), so it is a second option.
        var conflict = ConflictDetector.detect(List.of(first, same, more), ConflictDetector.Mode.IDENTICAL).orElseThrow();
        assertEquals(PLANKS.key(), conflict.groupKey());
        assertEquals(List.of("a:one", "c:more"), conflict.optionIds());
        // One distinct outcome leaves nothing to choose, so there is no conflict.
        assertTrue(ConflictDetector.detect(List.of(first, same), ConflictDetector.Mode.IDENTICAL).isEmpty());
        // A lone recipe gives no conflict, even in OVERLAPPING mode.
        assertTrue(ConflictDetector.detect(List.of(first), ConflictDetector.Mode.OVERLAPPING).isEmpty());
    }

    @Test
    void identicalModeDropsOtherInputsAndOverlappingKeepsThem() {
        var first = recipe("a:one", PLANKS, "a:planks#1", 4);
        var overlap = recipe("b:two", OTHER, "a:stick#1", 4);
        // IDENTICAL drops the stone recipe, whose signature differs, so one option is left and
        // there is no conflict; OVERLAPPING keeps it as a second option.
        assertTrue(ConflictDetector.detect(List.of(first, overlap), ConflictDetector.Mode.IDENTICAL).isEmpty());
        assertEquals(List.of("a:one", "b:two"),
            ConflictDetector.detect(List.of(first, overlap), ConflictDetector.Mode.OVERLAPPING).orElseThrow().optionIds());
    }

    @Test
    void detectAllSkipsUniqueSignaturesAndSortsByKey() {
        // Both unique signatures come from the same arguments yet yield no conflict, and OTHER
        // recipes come first in the input, so the expected PLANKS-then-OTHER order comes from
        // sorting by key.
        var conflicts = ConflictDetector.detectAll(List.of(
            recipe("a:s1", OTHER, "a:x#1", 1),
            recipe("a:s2", OTHER, "a:y#1", 1),
            recipe("a:p1", PLANKS, "a:x#1", 1),
            recipe("a:p2", PLANKS, "a:y#1", 1),
            recipe("a:u1", Signature.unique("minecraft:crafting", "a:u1"), "a:x#1", 1),
            recipe("a:u2", Signature.unique("minecraft:crafting", "a:u1"), "a:y#1", 1)));
        assertEquals(List.of(PLANKS.key(), OTHER.key()), conflicts.stream().map(ConflictDetector.Conflict::groupKey).toList());
    }
}
