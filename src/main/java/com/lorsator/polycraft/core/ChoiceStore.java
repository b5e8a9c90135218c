package com.lorsator.polycraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Which option each player picked for each group, bounded to the most recent {@code maxPerPlayer}
 * picks per player.
 *
 * <p>
 * Pruning on removed recipe ids never rewrites a choice onto a different group: the choice is either
 * kept as it is or dropped.
 * </p>
 */
public final class ChoiceStore {
    private final int maxPerPlayer;
    /**
     * Within each player, insertion order is recency order: the first key is the pick set longest
     * ago, and eviction removes it.
     */
    private final Map<UUID, LinkedHashMap<String, String>> choices = new LinkedHashMap<>();

    public ChoiceStore(int maxPerPlayer) {
        if (maxPerPlayer < 1) {
            throw new IllegalArgumentException("maxPerPlayer must be at least 1");
        }

        this.maxPerPlayer = maxPerPlayer;
    }

    public Optional<String> get(UUID player, String groupKey) {
        Map<String, String> own = choices.get(player);

        return own == null ? Optional.empty() : Optional.ofNullable(own.get(groupKey));
    }

    /**
     * Stores the choice and reports whether it changed anything. Re-picking the same option is not a
     * change. Past the cap, the oldest pick is evicted.
     */
    public boolean set(UUID player, String groupKey, String recipeId) {
        LinkedHashMap<String, String> own = choices.computeIfAbsent(player, id -> new LinkedHashMap<>());

        // Removing before putting moves a re-picked group to the newest position. A plain put
        // would keep its old slot and let it be evicted early.
        String previous = own.remove(groupKey);
        own.put(groupKey, recipeId);

        while (own.size() > maxPerPlayer) {
            own.remove(own.keySet().iterator().next());
        }

        // Also true for a new group, since previous is null then. Re-picking the same id still
        // refreshes its recency.
        return !recipeId.equals(previous);
    }

    public boolean remove(UUID player, String groupKey) {
        Map<String, String> own = choices.get(player);
        return own != null && own.remove(groupKey) != null;
    }

    /** Forgets one player, returning how many choices were dropped. */
    public int clear(UUID player) {
        Map<String, String> removed = choices.remove(player);
        return removed == null ? 0 : removed.size();
    }

    /** Forgets everybody, returning how many choices were dropped. */
    public int clearAll() {
        int count = choices.values().stream().mapToInt(Map::size).sum();
        choices.clear();
        return count;
    }

    /** Drops choices whose recipe id no longer exists. */
    public int prune(Predicate<String> exists) {
        int removed = 0;
        for (Map<String, String> own : choices.values()) {
            int before = own.size();

            // Removing through the values view deletes the whole group entry from the backing map.
            own.values().removeIf(id -> !exists.test(id));

            removed += before - own.size();
        }

        // The outer map keeps only players with at least one choice.
        choices.values().removeIf(Map::isEmpty);
        return removed;
    }

    /** A copy of every stored choice. */
    public Map<UUID, Map<String, String>> snapshot() {
        Map<UUID, Map<String, String>> copy = new LinkedHashMap<>();
        choices.forEach((player, own) -> copy.put(player, new LinkedHashMap<>(own)));
        return copy;
    }

    /** Loads choices back, applying the size cap so oversized input cannot exceed it. */
    public void restore(Map<UUID, Map<String, String>> saved) {
        choices.clear();
        // Going through set enforces the cap. A player with more saved picks than maxPerPlayer
        // keeps the last ones in the saved map's iteration order.
        saved.forEach((player, own) -> own.forEach((groupKey, recipeId) -> set(player, groupKey, recipeId)));
    }
}
