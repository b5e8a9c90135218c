package com.lorsator.polycraft.core;

import java.util.List;

/**
 * Exclude/include over namespaced ids. {@code *} matches anything; a trailing {@code :*} is a
 * namespace wildcard; anything else matches exactly.
 */
public final class IdFilter {
    /** Matches every id. */
    public static final IdFilter ALLOW_ALL = new IdFilter(List.of(), List.of());

    private final List<String> allow;
    private final List<String> deny;

    public IdFilter(List<String> allow, List<String> deny) {
        this.allow = List.copyOf(allow);
        this.deny = List.copyOf(deny);
    }

    /** Allowed when no deny pattern matches and, if any allow patterns exist, one of them does. */
    public boolean test(String id) {
        // Deny is checked first, so an id matched by both lists is rejected.
        if (matchesAny(deny, id)) {
            return false;
        }

        // An empty allow list admits everything not denied.
        return allow.isEmpty() || matchesAny(allow, id);
    }

    private static boolean matchesAny(List<String> patterns, String id) {
        for (String pattern : patterns) {
            // Patterns are trimmed but ids are not, so surrounding spaces in configured patterns
            // are tolerated.
            if (matches(pattern.trim(), id)) {
                return true;
            }
        }

        return false;
    }

    private static boolean matches(String pattern, String id) {
        if (pattern.equals("*")) {
            return true;
        }

        // "namespace:*" matches every id in that namespace.
        if (pattern.endsWith(":*")) {
            // The kept prefix includes the colon, so "mod:*" matches "mod:x" but not "modx:y".
            return id.startsWith(pattern.substring(0, pattern.length() - 1));
        }

        return pattern.equals(id);
    }
}
