// Stand-in for Minecraft's AbstractCookingRecipe: a single-item recipe that takes time to cook.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractCookingRecipe extends SingleItemRecipe {
    private final int cookingTime;

    protected AbstractCookingRecipe(Ingredient input, ItemStack result, int cookingTime) {
        super(input, result);
        this.cookingTime = cookingTime;
    }

    public int cookingTime() {
        return cookingTime;
    }
}
