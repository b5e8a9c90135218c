package com.lorsator.polycraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Server-wide overrides that settle a conflict before anyone picks: group key to pinned recipe id.
 * Insertion-ordered and capped so it stays bounded.
 */
public final class PinMap {
    /** Hard cap on stored pins; past it the oldest pin is evicted. */
    public static final int MAX_PINS = 64;

    private final LinkedHashMap<String, String> pins = new LinkedHashMap<>();

    public Optional<String> get(String groupKey) {
        return Optional.ofNullable(pins.get(groupKey));
    }

    public boolean isPinned(String groupKey) {
        return pins.containsKey(groupKey);
    }

    /** Pins a recipe, reporting whether the map changed. */
    public boolean pin(String groupKey, String recipeId) {
        // Remove-then-put moves a re-pinned group to the newest position, so eviction drops the
        // pin set longest ago.
        String previous = pins.remove(groupKey);
        pins.put(groupKey, recipeId);

        while (pins.size() > MAX_PINS) {
            pins.remove(pins.keySet().iterator().next());
        }

        // A new pin also reports a change, since previous is null then.
        return !recipeId.equals(previous);
    }

    /** Removes a pin, reporting whether there was one. */
    public boolean unpin(String groupKey) {
        return pins.remove(groupKey) != null;
    }

    public boolean isEmpty() {
        return pins.isEmpty();
    }

    public Map<String, String> entries() {
        // Map.copyOf gives an unmodifiable map that does not keep insertion order.
        return Map.copyOf(pins);
    }

    public void restore(Map<String, String> saved) {
        pins.clear();
        // Going through pin enforces MAX_PINS. With oversized input, the last 64 in iteration
        // order survive.
        saved.forEach(this::pin);
    }
}
