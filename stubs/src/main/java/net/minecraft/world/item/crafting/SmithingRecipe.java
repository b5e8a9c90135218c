// Stand-in for Minecraft's SmithingRecipe: template, base and addition.
package net.minecraft.world.item.crafting;

import java.util.Optional;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
    Optional<Ingredient> templateIngredient();

    Ingredient baseIngredient();

    Optional<Ingredient> additionIngredient();

    @Override
    default RecipeType<SmithingRecipe> getType() {
        return RecipeType.SMITHING;
    }
}
