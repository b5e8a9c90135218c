package com.lorsator.polycraft.core;

/** A recipe as the grouping algorithm sees it: identity, input signature and outcome. */
public record RecipeInfo(
        String id,
        Signature signature,
        String resultKey,
        int resultCount
) {
    /** True when both recipes have the same result key and count. */
    boolean sameOutcome(RecipeInfo other) {
        // Ids are ignored: equal result key and count make one outcome, whatever the recipe.
        return resultCount == other.resultCount && resultKey.equals(other.resultKey);
    }
}
