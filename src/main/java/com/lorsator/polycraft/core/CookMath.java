package com.lorsator.polycraft.core;

/**
 * Pure arithmetic for cooking progress and result-slot merging.
 */
public final class CookMath {
    private CookMath() {
    }

    /**
     * The progress to carry over when the recipe switches to one with {@code newTotal} cook time:
     * {@code elapsed} clamped to {@code [0, newTotal - 1]} so it never completes immediately, or
     * {@code 0} when the new total is not positive.
     */
    public static int switchedProgress(int elapsed, int newTotal) {
        if (newTotal <= 0) {
            return 0;
        }

        // With newTotal 100, elapsed 150 gives 99, -5 gives 0, and 40 stays 40.
        return elapsed >= newTotal ? newTotal - 1 : Math.max(0, elapsed);
    }

    /**
     * Whether a result fits into the output slot: an empty slot accepts any result; otherwise the
     * result must have the same item and components and the combined count must stay within the
     * stack limit.
     */
    public static boolean canMergeIntoOutput(
            boolean outputEmpty,
            boolean sameItemAndComponents,
            int outputCount,
            int resultCount,
            int maxStackSize
    ) {
        if (outputEmpty) {
            return true;
        }

        // With a limit of 64, 60 + 4 fits but 60 + 5 does not.
        return sameItemAndComponents && outputCount + resultCount <= maxStackSize;
    }
}
