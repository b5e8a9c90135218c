package com.lorsator.polycraft.recipe;

import net.minecraft.world.item.crafting.RecipeType;

/**
 * The cook-state and pin surface a cooking station ({@link net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity}
 * mixin) implements, so {@link FurnaceResolver} resolves furnace, blast furnace and smoker alike.
 */
public interface StationBlock extends PinHolder {
    /**
     * This is the state that holds the pins and the locked recipe FurnaceResolver reads and
     * writes.
     */
    FurnaceState polycraft$state();

    /** This station's {@link net.minecraft.world.item.crafting.RecipeType} (FURNACE, BLAST_FURNACE, …). */
    RecipeType<?> polycraft$recipeType();

    /** Ticks this station has spent cooking its current input. */
    int polycraft$cookingTimer();

    /**
     * Ticks the current cook needs. polycraft$setCooking sets it together with the timer.
     */
    int polycraft$cookingTotalTime();

    /** Sets the cook progress — used to carry it over to a different recipe when PolyCraft swaps the chosen one. */
    void polycraft$setCooking(int timer, int totalTime);
}
