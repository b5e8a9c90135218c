/*
 * Checks how SignatureBuilder turns a recipe's inputs into a Signature whose canonical text is
 * equal for recipes that would conflict. Shaped grids are trimmed and mirrored, shapeless inputs
 * are sorted, ordered slots keep their places, and unreadable input gives a unique signature that
 * differs per recipe id.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SignatureBuilderTest {
    private static final String E = SignatureBuilder.EMPTY;

    @Test
    void ingredientTextIgnoresOrderAndRepeats() {
        // A repeated single id collapses to itself; several distinct ids become set# plus a
        // 16-digit hex hash that ignores order and repeats; an empty list gives null.
        assertEquals("a:log", SignatureBuilder.ingredient(List.of("a:log", "a:log")));
        String set = SignatureBuilder.ingredient(List.of("b:x", "a:y", "a:y"));
        assertEquals(set, SignatureBuilder.ingredient(List.of("a:y", "b:x")));
        assertTrue(set.matches("set#[0-9a-f]{16}"));
        assertNull(SignatureBuilder.ingredient(List.of()));
    }

    @Test
    void shapedPatternsMatchWhereverPlacedAndMirrored() {
        Signature left = SignatureBuilder.shaped("t", "a:1", 3, 2, List.of("a:x", "a:y", E, E, E, E));
        // left holds x,y in the top row of a 3x2 grid and right holds y,x in the bottom row;
        // trimming to the filled 2x1 area and mirroring makes them equal.
        Signature right = SignatureBuilder.shaped("t", "a:2", 3, 2, List.of(E, E, E, E, "a:y", "a:x"));
        assertEquals(left, right);
        assertEquals("shaped:2x1:a:x;a:y", left.canonical());
        // A 1x2 column is a different shape from the 2x1 row, even with the same items.
        Signature column = SignatureBuilder.shaped("t", "a:3", 1, 2, List.of("a:x", "a:y"));
        assertNotEquals(left, column);
    }

    @Test
    void shapedPatternsThatCannotBeReadAreUnique() {
        // Six cells declared but only five given, a grid of empty cells only, or a null cell each
        // give a unique signature.
        assertTrue(SignatureBuilder.shaped("t", "a:1", 2, 3, List.of("a:x", "a:x", "a:x", "a:x", "a:x")).isUnique());
        assertTrue(SignatureBuilder.shaped("t", "a:1", 1, 1, List.of(E)).isUnique());
        assertTrue(SignatureBuilder.shaped("t", "a:1", 1, 1, Arrays.asList((String) null)).isUnique());
        // Unique signatures from different recipe ids are never equal.
        assertNotEquals(SignatureBuilder.shaped("t", "a:1", 1, 1, List.of(E)), SignatureBuilder.shaped("t", "a:2", 1, 1, List.of(E)));
    }

    @Test
    void shapelessSortsAndKeepsCounts() {
        assertEquals(SignatureBuilder.shapeless("t", "a:1", List.of("a:y", "a:x")), SignatureBuilder.shapeless("t", "a:2", List.of("a:x", "a:y")));
        // Counts matter: one x and two x differ.
        assertNotEquals(SignatureBuilder.shapeless("t", "a:1", List.of("a:x")), SignatureBuilder.shapeless("t", "a:2", List.of("a:x", "a:x")));
        assertTrue(SignatureBuilder.shapeless("t", "a:1", List.of()).isUnique());
    }

    @Test
    void orderedKeepsSlotPositions() {
        // Each slot keeps its position, an empty slot included.
        assertEquals("ordered:;a:base;a:add", SignatureBuilder.ordered("t", "a:1", List.of(E, "a:base", "a:add")).canonical());
        assertNotEquals(SignatureBuilder.ordered("t", "a:1", List.of("a:x", E)), SignatureBuilder.ordered("t", "a:2", List.of(E, "a:x")));
        assertTrue(SignatureBuilder.ordered("t", "a:1", List.of(E, E)).isUnique());
    }
}
