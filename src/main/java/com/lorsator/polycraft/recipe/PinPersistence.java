package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.core.PinMap;
import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Save and load a station's {@link PinMap}, so the pins survive a restart.
 */
public final class PinPersistence {
    /**
     * This is the same key as in FurnaceState, so both read and write one stored format.
     */
    private static final String KEY = "polycraft_pins";
    private static final Codec<Map<String, String>> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING);

    private PinPersistence() {}

    public static void save(ValueOutput output, PinMap pins) {
        // Nothing is written for empty pins. On load the absent key reads as an empty map.
        if (!pins.isEmpty()) {
            output.store(KEY, CODEC, pins.entries());
        }
    }

    /** Restores pins into the existing {@code pins} instance, so anything holding a reference keeps seeing them. */
    public static void load(ValueInput input, PinMap pins) {
        pins.restore(input.read(KEY, CODEC).orElse(Map.of()));
    }
}
