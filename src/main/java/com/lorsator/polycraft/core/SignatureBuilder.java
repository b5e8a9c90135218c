package com.lorsator.polycraft.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Normalizes recipe inputs into canonical {@link Signature}s, so two recipes with the same input
 * group together regardless of ingredient order (shapeless) or horizontal mirroring (shaped).
 */
public final class SignatureBuilder {
    /** A cell or slot with no item. */
    public static final String EMPTY = "";

    /** Number of digest bytes kept in a set hash. */
    private static final int HASH_BYTES = 8;

    private SignatureBuilder() {
    }

    /**
     * One ingredient's signature text: a single item id as-is, or {@code set#} plus a hash of the
     * sorted ids when there are several. {@code null} for no options.
     */
    public static String ingredient(Collection<String> itemIds) {
        // Sorting and deduplicating make the text independent of option order: [b, a, a] and [a,
        // b] give the same set hash.
        TreeSet<String> sorted = new TreeSet<>(itemIds);

        if (sorted.isEmpty()) {
            return null;
        }

        if (sorted.size() == 1) {
            return sorted.first();
        }

        // Keeps the first 8 SHA-256 bytes as 16 hex digits, so the text length stays fixed however
        // many ids there are.
        return "set#" + hash(String.join(",", sorted));
    }

    /**
     * Identity of a shaped {@code width x height} pattern with {@code cells[y * width + x]} holding an
     * ingredient text ({@link #EMPTY} for an empty cell). The pattern is trimmed to its bounding box
     * and the lexicographically smaller of it and its horizontal mirror is kept. Returns a unique
     * signature for a pattern it cannot normalize or one with no filled cells.
     */
    public static Signature shaped(String type, String recipeId, int width, int height, List<String> cells) {
        // A cell count other than width * height, such as 5 cells for 2x3, cannot be indexed as a
        // grid.
        if (
                width <= 0 || height <= 0
                        || cells.size() != width * height
                        || containsNull(cells)
        ) {
            return Signature.unique(type, recipeId);
        }

        // Bounding box of filled cells; an all-empty grid has no items to conflict on.
        int top = height;
        // Starting past the edges lets the first filled cell set all four bounds. If bottom stays
        // -1, no filled cell was found.
        int bottom = -1;
        int left = width;
        int right = -1;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!cells.get(y * width + x).isEmpty()) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }

        if (bottom < 0) {
            return Signature.unique(type, recipeId);
        }

        // Trimming makes the same pattern placed anywhere in a larger grid give one signature.
        int w = right - left + 1;
        int h = bottom - top + 1;

        List<String> plain = new ArrayList<>(w * h);
        List<String> mirrored = new ArrayList<>(w * h);

        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                plain.add(cells.get(y * width + x));
                // Column x reads column right - (x - left): with left 1 and right 3, column 1
                // reads 3 and column 3 reads 1.
                mirrored.add(cells.get(y * width + (right - (x - left))));
            }
        }

        String plainText = String.join(";", plain);
        String mirroredText = String.join(";", mirrored);

        // Keeping the smaller text gives a pattern and its mirror the same canonical. The
        // dimensions are included, so 2x1 and 1x2 with equal cells differ.
        return new Signature(type, "shaped:" + w + "x" + h + ":" + (plainText.compareTo(mirroredText) <= 0 ? plainText : mirroredText));
    }

    /**
     * Identity of a shapeless ingredient multiset (each entry an ingredient text), sorted. Unique for
     * an empty list or one containing {@code null}.
     */
    public static Signature shapeless(String type, String recipeId, List<String> ingredients) {
        if (ingredients.isEmpty() || containsNull(ingredients)) {
            return Signature.unique(type, recipeId);
        }

        List<String> sorted = new ArrayList<>(ingredients);
        // Sorting makes ingredient order irrelevant. Duplicates stay, so two of one item differ
        // from one.
        sorted.sort(String::compareTo);

        return new Signature(type, "shapeless:" + String.join(";", sorted));
    }

    /**
     * Identity of an ordered input list (each entry an ingredient text, or {@link #EMPTY} for no
     * ingredient), kept in declared order. Unique for an empty list, one containing {@code null}, or
     * one with only empty slots.
     */
    public static Signature ordered(String type, String recipeId, List<String> slots) {
        if (slots.isEmpty() || containsNull(slots) || slots.stream().allMatch(String::isEmpty)) {
            return Signature.unique(type, recipeId);
        }

        // Order is kept because slot position is part of the input. Empty slots stay as empty
        // entries between separators.
        return new Signature(type, "ordered:" + String.join(";", slots));
    }

    private static boolean containsNull(List<String> values) {
        for (String value : values) {
            if (value == null) {
                return true;
            }
        }

        return false;
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(HASH_BYTES * 2);

            for (int i = 0; i < HASH_BYTES; i++) {
                // %02x on a byte gives exactly two digits, negative bytes included.
                out.append(String.format("%02x", digest[i]));
            }

            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is always available", e);
        }
    }
}
