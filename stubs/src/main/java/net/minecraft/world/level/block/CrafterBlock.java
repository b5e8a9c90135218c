// Stand-in for Minecraft's CrafterBlock: a redstone pulse crafts once from the block entity's grid and
// reports what it crafted.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Optional;

public class CrafterBlock {
    public static Optional<RecipeHolder<CraftingRecipe>> getPotentialResults(ServerLevel level, CraftingInput input) {
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level);
    }

    public void dispenseFrom(BlockState state, ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof CrafterBlockEntity crafter)) {
            return;
        }
        CraftingInput input = crafter.asCraftInput();
        Optional<RecipeHolder<CraftingRecipe>> recipe = getPotentialResults(level, input);
        if (recipe.isEmpty()) {
            level.getServer().print("crafter at " + pos + " crafted nothing");
            return;
        }
        ItemStack result = recipe.get().value().assemble(input);
        for (int i = 0; i < crafter.getContainerSize(); i++) {
            crafter.getItem(i).shrink(1);
        }
        crafter.setChanged();
        // The result is only printed here, while Minecraft puts it out into a container or the
        // world; no crafting remainders, such as empty buckets, are left in the grid either.
        level.getServer().print("crafter at " + pos + " crafted " + result);
    }
}
