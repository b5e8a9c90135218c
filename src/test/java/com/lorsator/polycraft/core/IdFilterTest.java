/*
 * Checks IdFilter's allow and deny lists, including namespace wildcards.
 */
package com.lorsator.polycraft.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class IdFilterTest {
    @Test
    void denyWinsOverAllowAndAnEmptyAllowListAdmitsAll() {
        // The deny entry carries spaces yet still matches; othermod:smelting fails because a
        // non-empty allow list must match.
        IdFilter filter = new IdFilter(List.of("minecraft:*"), List.of(" minecraft:smoking "));
        assertTrue(filter.test("minecraft:smelting"));
        assertFalse(filter.test("minecraft:smoking"));
        assertFalse(filter.test("othermod:smelting"));
        assertTrue(IdFilter.ALLOW_ALL.test("anything:at_all"));
        // An empty allow list admits everything, but denying * still rejects all.
        assertFalse(new IdFilter(List.of(), List.of("*")).test("minecraft:smelting"));
    }

    @Test
    void namespaceWildcardStopsAtTheColon() {
        IdFilter filter = new IdFilter(List.of(), List.of("mod:*"));
        // mod:* covers only the namespace mod, so modx:y and a bare mod without a colon pass.
        assertFalse(filter.test("mod:x"));
        assertTrue(filter.test("modx:y"));
        assertTrue(filter.test("mod"));
    }
}
