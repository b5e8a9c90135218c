// Stand-in for Minecraft's SmithingRecipeInput: template, base and addition.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SmithingRecipeInput(ItemStack template, ItemStack base, ItemStack addition) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        // Any index other than 0 or 1 gives the addition here; Minecraft throws for an index
        // outside 0 to 2.
        return index == 0 ? template : index == 1 ? base : addition;
    }

    @Override
    public int size() {
        return 3;
    }
}
