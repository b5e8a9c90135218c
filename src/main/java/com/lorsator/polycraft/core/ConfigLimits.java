package com.lorsator.polycraft.core;

/**
 * The bounds for the configured number of visible options.
 */
public final class ConfigLimits {
    public static final int MIN_VISIBLE_OPTIONS = 3;
    public static final int MAX_VISIBLE_OPTIONS = 12;

    public static final int DEFAULT_VISIBLE_OPTIONS = 6;

    private ConfigLimits() {
    }

    /**
     * Clamps into [3, 12]: 0 gives 3, 20 gives 12, and 6 stays 6.
     */
    public static int visibleOptions(int configured) {
        return Math.max(MIN_VISIBLE_OPTIONS, Math.min(MAX_VISIBLE_OPTIONS, configured));
    }
}
