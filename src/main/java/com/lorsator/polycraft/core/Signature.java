package com.lorsator.polycraft.core;

/**
 * A recipe's grouping identity: the recipe type plus a canonical encoding of its input.
 *
 * <p>
 * Recipes with equal signatures are grouped together. A {@code unique} signature carries the
 * recipe's own id, so it is never grouped with another recipe.
 * </p>
 */
public record Signature(String type, String canonical) {
    private static final String UNIQUE_PREFIX = "unique:";

    /** A signature naming only this recipe: it is never grouped. */
    public static Signature unique(String type, String recipeId) {
        // The prefix makes isUnique hold so detectAll skips it, and the id keeps it apart from
        // every other recipe.
        return new Signature(type, UNIQUE_PREFIX + recipeId);
    }

    public boolean isUnique() {
        return canonical.startsWith(UNIQUE_PREFIX);
    }

    /** The full grouping key, type first. */
    public String key() {
        // Including the type keeps equal inputs of different recipe types in separate groups.
        return type + "|" + canonical;
    }
}
