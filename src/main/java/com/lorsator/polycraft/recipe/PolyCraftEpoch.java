package com.lorsator.polycraft.recipe;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A global counter; bumping it tells caches to re-resolve their recipe.
 */
public final class PolyCraftEpoch {
    private PolyCraftEpoch() {}

    /**
     * The counter is atomic, so bumps from any thread are counted. Caches only test for a change
     * against it.
     */
    private static final AtomicInteger EPOCH = new AtomicInteger();

    /** The current epoch — caches compare it to the value they last resolved at and redo the recipe on a change. */
    public static int get() {
        return EPOCH.get();
    }

    public static void bump() {
        EPOCH.incrementAndGet();
    }
}
