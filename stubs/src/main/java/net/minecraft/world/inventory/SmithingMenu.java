// Stand-in for Minecraft's SmithingMenu: template, base and addition.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

import java.util.Optional;

public class SmithingMenu extends ItemCombinerMenu {
    private final Level level;

    public SmithingMenu(int containerId, Player player) {
        super(containerId, player, 3);
        this.level = player.level();
    }

    @Override
    public void createResult() {
        SmithingRecipeInput input = new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2));
        Optional<RecipeHolder<SmithingRecipe>> recipe = ((net.minecraft.server.level.ServerLevel) level).recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level);
        resultSlots.setItem(0, recipe.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY));
    }
}
