// Stand-in for Minecraft's CampfireBlockEntity: four items cooking side by side; each finished item is
// looked up again at the end of its cook and dropped, reported as a printed line.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Arrays;

public class CampfireBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[4];
    private final int[] cookingProgress = new int[4];
    private final int[] cookingTime = new int[4];
    public final RecipeManager.CachedCheck<SingleRecipeInput, CampfireCookingRecipe> quickCheck = RecipeManager.createCheck(RecipeType.CAMPFIRE_COOKING);

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CAMPFIRE, pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** Puts food in the first free place if a campfire recipe cooks it. */
    public boolean placeFood(ServerLevel level, ItemStack stack) {
        var recipe = level.recipeAccess().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SingleRecipeInput(stack), level);
        for (int i = 0; i < items.length && recipe.isPresent(); i++) {
            if (items[i].isEmpty()) {
                // Copies one item and leaves the given stack whole; Minecraft takes the item out
                // of the stack.
                items[i] = stack.copyWithCount(1);
                cookingTime[i] = recipe.get().value().cookingTime();
                cookingProgress[i] = 0;
                return true;
            }
        }
        return false;
    }

    public static void cookTick(ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity campfire,
            RecipeManager.CachedCheck<SingleRecipeInput, CampfireCookingRecipe> check) {
        for (int i = 0; i < campfire.items.length; i++) {
            ItemStack item = campfire.items[i];
            if (item.isEmpty() || ++campfire.cookingProgress[i] < campfire.cookingTime[i]) {
                continue;
            }
            SingleRecipeInput input = new SingleRecipeInput(item);
            ItemStack result = check.getRecipeFor(input, level).map(holder -> holder.value().assemble(input)).orElse(item);
            campfire.items[i] = ItemStack.EMPTY;
            // Printed here instead of dropped into the world as an item, as Minecraft does.
            level.getServer().print("campfire at " + pos + " dropped " + result);
        }
    }
}
