/*
 * Checks Rules: lenient JSON parsing that warns about each bad entry and skips it, merging of two
 * rule sets, and the option order built for a group.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void badEntriesAreWarnedAboutAndSkippedOneByOne() {
        List<String> warnings = new ArrayList<>();
        // The six warnings are one per bad entry: the invalid Bad Id, the number 3, exclude not
        // being a list, h's non-string default, i not being an object, and the unknown key extra.
        Rules rules = Rules.parse("""
            {"priority": ["a:x", "Bad Id", 3, "a:y"],
             "exclude": "a:z",
             "groups": {"g": {"default": "a:x"}, "h": {"default": 5}, "i": "a:x"},
             "extra": true}
            """, warnings::add);
        assertEquals(List.of("a:x", "a:y"), rules.priority());
        assertEquals(Set.of(), rules.exclude());
        assertEquals(Map.of("g", "a:x"), rules.groupDefaults());
        assertEquals(6, warnings.size(), warnings.toString());
    }

    @Test
    void unreadableDocumentsGiveEmptyRules() {
        List<String> warnings = new ArrayList<>();
        // A top-level array and a truncated document each give Rules.EMPTY with one warning.
        assertEquals(Rules.EMPTY, Rules.parse("[1, 2]", warnings::add));
        assertEquals(Rules.EMPTY, Rules.parse("{\"priority\": [", warnings::add));
        assertEquals(2, warnings.size());
    }

    @Test
    void mergeRanksThisSideFirstAndItsGroupDefaultsWin() {
        Rules config = new Rules(List.of("a:x"), Set.of("a:e"), Map.of("g", "a:x"));
        Rules pack = new Rules(List.of("a:y", "a:x"), Set.of("a:f"), Map.of("g", "a:y", "h", "a:z"));
        // Priority keeps config's order and then appends pack entries not yet present; excludes
        // are joined; on the shared group g, config's default wins.
        Rules merged = config.merge(pack);
        assertEquals(List.of("a:x", "a:y"), merged.priority());
        assertTrue(merged.isExcluded("a:e") && merged.isExcluded("a:f"));
        assertEquals(Map.of("g", "a:x", "h", "a:z"), merged.groupDefaults());
    }

    @Test
    void packOrderPutsGroupThenOptionDefaultsBeforePriority() {
        Rules rules = new Rules(List.of("a:w", "a:x"), Set.of(), Map.of("g", "a:x", "a:y", "a:z"));
        // For group g: its default a:x first, then a:z, the default keyed by option a:y, then the
        // leftover priority entry a:w, since a:x is already placed.
        assertEquals(List.of("a:x", "a:z", "a:w"), rules.packOrder("g", List.of("a:y")));
    }
}
