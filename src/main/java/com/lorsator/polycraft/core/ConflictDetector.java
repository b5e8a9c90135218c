package com.lorsator.polycraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Finds groups of recipes that match the same input but produce different results.
 */
public final class ConflictDetector {
    /** {@code IDENTICAL} keeps only matches sharing the first match's signature; {@code OVERLAPPING} keeps all. */
    public enum Mode {
        IDENTICAL,
        OVERLAPPING
    }

    /**
     * A set of recipes competing for the same input. {@code options} lists the first match first,
     * then the others with distinct outcomes.
     */
    public record Conflict(
            String groupKey,
            List<RecipeInfo> options
    ) {
        public List<String> optionIds() {
            return options.stream().map(RecipeInfo::id).toList();
        }
    }

    private ConflictDetector() {
    }

    /**
     * The conflict among the given matches, or empty when there is none.
     *
     * <p>
     * The first entry is kept as the first option and names the group. Matches producing the same
     * outcome as an earlier option are collapsed; fewer than two distinct outcomes is no conflict.
     * </p>
     */
    public static Optional<Conflict> detect(List<RecipeInfo> matches, Mode mode) {
        // Fewer than two matches can never compete.
        if (matches.size() < 2) {
            return Optional.empty();
        }

        RecipeInfo winner = matches.getFirst();

        List<RecipeInfo> distinct = new ArrayList<>();
        // The winner passes both checks on the first pass, so it is always options[0] and the
        // group key belongs to it.
        for (RecipeInfo candidate : matches) {
            // In IDENTICAL mode a match with a different input signature is dropped, even if its
            // outcome differs.
            if (mode == Mode.IDENTICAL && !candidate.signature().equals(winner.signature())) {
                continue;
            }

            // Only the first match of each outcome is kept, so two recipes giving the same result
            // key and count form one option.
            if (distinct.stream().noneMatch(candidate::sameOutcome)) {
                distinct.add(candidate);
            }
        }

        if (distinct.size() < 2) {
            return Optional.empty();
        }

        return Optional.of(new Conflict(winner.signature().key(), List.copyOf(distinct)));
    }

    /** Every conflict in the full recipe set, once, sorted by group key. */
    public static List<Conflict> detectAll(Collection<RecipeInfo> recipes) {
        Map<String, List<RecipeInfo>> byKey = new LinkedHashMap<>();

        for (RecipeInfo recipe : recipes) {
            if (recipe.signature().isUnique()) {
                continue;
            }
            byKey.computeIfAbsent(recipe.signature().key(), key -> new ArrayList<>()).add(recipe);
        }

        List<Conflict> conflicts = new ArrayList<>();
        for (Map.Entry<String, List<RecipeInfo>> entry : byKey.entrySet()) {
            // A lone recipe under a key cannot conflict. detect would also return empty; this just
            // skips the call.
            if (entry.getValue().size() < 2) {
                continue;
            }

            detect(entry.getValue(), Mode.IDENTICAL).ifPresent(conflicts::add);
        }

        // Sorting makes the result order independent of the input collection's iteration order.
        conflicts.sort(Comparator.comparing(Conflict::groupKey));
        return conflicts;
    }
}
