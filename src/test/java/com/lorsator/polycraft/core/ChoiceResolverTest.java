/*
 * Checks ChoiceResolver's order of precedence and how it treats stale or missing choices.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ChoiceResolverTest {
    private static final List<String> OPTIONS = List.of("a:x", "a:y", "a:z");

    @Test
    void pinBeatsPlayerBeatsPackBeatsFirst() {
        // The pin wins over both the player's pick and the pack list; with no pin, the player's
        // pick wins.
        assertEquals(new ChoiceResolver.Resolution("a:z", ChoiceResolver.Source.PIN),
            ChoiceResolver.resolve(OPTIONS, Optional.of("a:z"), Optional.of("a:y"), List.of("a:x")));
        assertEquals(new ChoiceResolver.Resolution("a:y", ChoiceResolver.Source.PLAYER),
            ChoiceResolver.resolve(OPTIONS, Optional.empty(), Optional.of("a:y"), List.of("a:z")));
        // The pack list is scanned in order for the first id that is among the options, so b:q is
        // skipped and a:z is chosen before a:y. When no entry matches, the first option is
        // returned as VANILLA.
        assertEquals(new ChoiceResolver.Resolution("a:z", ChoiceResolver.Source.PACK_DEFAULT),
            ChoiceResolver.resolve(OPTIONS, Optional.empty(), Optional.empty(), List.of("b:q", "a:z", "a:y")));
        assertEquals(new ChoiceResolver.Resolution("a:x", ChoiceResolver.Source.VANILLA),
            ChoiceResolver.resolve(OPTIONS, Optional.empty(), Optional.empty(), List.of("b:q")));
    }

    @Test
    void choicesNamingNoOptionFallThrough() {
        // A pin and a pick that name no current option are skipped rather than causing a failure.
        assertEquals(new ChoiceResolver.Resolution("a:y", ChoiceResolver.Source.PACK_DEFAULT),
            ChoiceResolver.resolve(OPTIONS, Optional.of("gone:pin"), Optional.of("gone:pick"), List.of("a:y")));
    }

    @Test
    void emptyOptionsAreRefused() {
        assertThrows(IllegalArgumentException.class,
            () -> ChoiceResolver.resolve(List.of(), Optional.empty(), Optional.empty(), List.of()));
    }
}
