// Stand-in for Minecraft's SmithingMenu: template, base and addition.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

import java.util.Optional;

public class SmithingMenu extends ItemCombinerMenu {
    private final ServerLevel level;

    public SmithingMenu(int containerId, Player player) {
        super(containerId, player, 3);
        // Minecraft finds no smithing recipe off a server level; this stub instead casts the
        // player's level when built.
        this.level = (ServerLevel) player.level();
    }

    @Override
    public void createResult() {
        SmithingRecipeInput input = new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2));
        Optional<RecipeHolder<SmithingRecipe>> recipe = level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level);
        resultSlots.setItem(0, recipe.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY));
    }
}
