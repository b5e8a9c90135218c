// Stand-in for Minecraft's SmithingTransformRecipe: turns the base into the result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.Optional;

public record SmithingTransformRecipe(Optional<Ingredient> templateIngredient, Ingredient baseIngredient,
        Optional<Ingredient> additionIngredient, ItemStack result) implements SmithingRecipe {
    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return fits(templateIngredient, input.template()) && baseIngredient.test(input.base()) && fits(additionIngredient, input.addition());
    }

    private static boolean fits(Optional<Ingredient> slot, ItemStack stack) {
        return slot.map(ingredient -> ingredient.test(stack)).orElse(stack.isEmpty());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        // Returns a plain copy of the result; Minecraft builds it from the base stack, so the
        // base's components carry over.
        return result.copy();
    }
}
