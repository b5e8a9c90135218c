package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.core.PinMap;
import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Per-station state used when PolyCraft overrides a cook's recipe; saved with the station. */
public final class FurnaceState {
    /**
     * Uses the same key and codec as PinPersistence, so pins written by either read back with the
     * other.
     */
    private static final Codec<Map<String, String>> PINS_CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING);

    /**
     * The field is final and restored in place, so references handed out by pins() stay current
     * after load.
     */
    private final PinMap pins = new PinMap();
    // The recipe chosen for the input currently being processed, so the per-tick hook doesn't re-scan every
    // recipe of the type each cook tick. Keyed on the input stack's result key so a different input re-resolves;
    // cleared when vanilla finds no recipe.
    private @Nullable String activeInput;
    private @Nullable String activeRecipe;
    // Whether `activeInput`'s pick is invalidated, forcing the next tick to recompute once. The lock still holds
    // while a cook progresses, yet a change applies in one tick rather than waiting for the input to change.
    private boolean stale;

    public PinMap pins() {
        return this.pins;
    }

    public @Nullable String activeInput() {
        return this.activeInput;
    }

    public @Nullable String activeRecipe() {
        return this.activeRecipe;
    }

    /** Whether the locked pick is invalidated and must be recomputed rather than held. */
    public boolean isStale() {
        return this.stale;
    }

    /**
     * Taking a new lock always clears stale, so an invalidation is consumed by the recompute that
     * follows it.
     */
    public void setActive(String inputKey, String recipeId) {
        this.activeInput = inputKey;
        this.activeRecipe = recipeId;
        this.stale = false;
    }

    public void clearActive() {
        this.activeInput = null;
        this.activeRecipe = null;
        this.stale = false;
    }

    /** Mark the locked pick invalidated so the next tick re-runs resolution (without clearing the lock meanwhile). */
    public void invalidate() {
        // The lock is kept, so resolve still knows the previous recipe and can carry cook progress
        // to a new pick.
        this.stale = true;
    }

    public void save(ValueOutput output) {
        // Empty pins are not written. A missing key loads as an empty map.
        if (!this.pins.isEmpty()) {
            output.store("polycraft_pins", PINS_CODEC, this.pins.entries());
        }

        // The pair is written only when both parts are set, so load never restores half a lock.
        if (this.activeInput != null && this.activeRecipe != null) {
            output.putString("polycraft_active_input", this.activeInput);
            output.putString("polycraft_active_recipe", this.activeRecipe);
        }
    }

    public void load(ValueInput input) {
        this.pins.restore(input.read("polycraft_pins", PINS_CODEC).orElse(Map.of()));

        // A missing entry reads as empty and clears the lock rather than restoring a partial one.
        String savedInput = input.getStringOr("polycraft_active_input", "");
        String savedRecipe = input.getStringOr("polycraft_active_recipe", "");
        if (savedInput.isEmpty() || savedRecipe.isEmpty()) {
            this.clearActive();
        } else {
            // setActive resets the stale flag, so the restored lock holds until the next change invalidates it.
            this.setActive(savedInput, savedRecipe);
        }
    }
}
