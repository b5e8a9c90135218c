package com.lorsator.polycraft.core;

import java.util.List;
import java.util.Optional;

/**
 * Picks which option wins a conflict.
 *
 * <p>
 * The order is fixed: a pin beats a player choice, which beats the pack's declared order, which
 * beats the first option.
 * </p>
 */
public final class ChoiceResolver {
    /** What settled a resolution. */
    public enum Source {
        PIN,
        PLAYER,
        PACK_DEFAULT,
        VANILLA
    }

    public record Resolution(String recipeId, Source source) {
    }

    private ChoiceResolver() {
    }

    /**
     * Options must be non-empty. A pin or player choice naming an id that is not among the options
     * is ignored, and resolution falls through to the next source.
     */
    public static Resolution resolve(
            List<String> options,
            Optional<String> pin,
            Optional<String> playerChoice,
            List<String> packOrder
    ) {
        if (options.isEmpty()) {
            throw new IllegalArgumentException("options must not be empty");
        }

        if (pin.isPresent() && options.contains(pin.get())) {
            return new Resolution(pin.get(), Source.PIN);
        }

        if (playerChoice.isPresent() && options.contains(playerChoice.get())) {
            return new Resolution(playerChoice.get(), Source.PLAYER);
        }

        // The first packOrder entry present in options wins. Entries that are not options of this
        // conflict are skipped.
        for (String preferred : packOrder) {
            if (options.contains(preferred)) {
                return new Resolution(preferred, Source.PACK_DEFAULT);
            }
        }

        return new Resolution(options.getFirst(), Source.VANILLA);
    }
}
