// Stand-in for Minecraft's CraftingMenu: the crafting table's 3x3 grid; any change to the menu's
// containers works out the result again.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

public class CraftingMenu extends AbstractCraftingMenu {
    public CraftingMenu(int containerId, Player player) {
        super(containerId, 3, 3, player);
    }

    @Override
    public void slotsChanged(Container container) {
        // Minecraft skips this while the recipe book is placing a recipe, and off a server level;
        // this stub always recomputes and casts the level.
        slotChangedCraftingGrid(this, (ServerLevel) player.level(), player, craftSlots, resultSlots, null);
    }

    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, ServerLevel level, Player player,
            CraftingContainer craftSlots, ResultContainer resultSlots, @Nullable RecipeHolder<CraftingRecipe> recipeHint) {
        CraftingInput input = craftSlots.asCraftInput();
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level, recipeHint);
        resultSlots.setItem(0, recipe.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY));
    }
}
