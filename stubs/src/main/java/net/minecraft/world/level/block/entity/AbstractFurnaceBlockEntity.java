// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input in slot 0, fuel in 1, output in 2. There
// is no fuel here: a station always burns. Each tick cooks the input's recipe one step; a different
// input resets the timer and asks getTotalCookTime, as vanilla does.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import java.util.Optional;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    private static final int DEFAULT_COOK_TIME = 200;

    private int cookingTimer;
    private int cookingTotalTime;
    private final RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state, 3);
        this.quickCheck = RecipeManager.createCheck((RecipeType) recipeType);
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        ItemStack input = furnace.items[0];
        SingleRecipeInput recipeInput = new SingleRecipeInput(input);
        Optional<? extends RecipeHolder<? extends AbstractCookingRecipe>> recipe = input.isEmpty()
                ? Optional.empty()
                : furnace.quickCheck.getRecipeFor(recipeInput, level);
        ItemStack result = recipe.map(holder -> holder.value().assemble(recipeInput)).orElse(ItemStack.EMPTY);
        if (result.isEmpty() || !furnace.canBurn(result)) {
            furnace.cookingTimer = 0;
            return;
        }
        if (++furnace.cookingTimer >= furnace.cookingTotalTime) {
            furnace.cookingTimer = 0;
            furnace.cookingTotalTime = getTotalCookTime(level, furnace);
            if (furnace.items[2].isEmpty()) {
                furnace.items[2] = result;
            } else {
                furnace.items[2].grow(result.getCount());
            }
            // Only the input shrinks here; Minecraft also records the recipe for experience, and
            // turns a bucket in the fuel slot into a water bucket when a wet sponge is cooked.
            input.shrink(1);
        }
        furnace.setChanged();
    }

    private boolean canBurn(ItemStack result) {
        ItemStack output = items[2];
        return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= output.getMaxStackSize();
    }

    private static int getTotalCookTime(ServerLevel level, AbstractFurnaceBlockEntity furnace) {
        SingleRecipeInput input = new SingleRecipeInput(furnace.getItem(0));
        return furnace.quickCheck.getRecipeFor(input, level).map(holder -> holder.value().cookingTime()).orElse(DEFAULT_COOK_TIME);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Minecraft also saves the burn times and the used recipes; only the cook timer and total
        // time are kept here.
        output.putInt("cooking_time_spent", cookingTimer);
        output.putInt("cooking_total_time", cookingTotalTime);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        cookingTimer = input.getIntOr("cooking_time_spent", 0);
        cookingTotalTime = input.getIntOr("cooking_total_time", 0);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // An empty stack put over an empty input counts as the same input here, and the stack is
        // stored at any size; Minecraft treats any empty stack as a new input and trims the stack
        // to the slot's maximum.
        boolean sameInput = slot == 0 && ItemStack.isSameItemSameComponents(items[0], stack);
        items[slot] = stack;
        if (slot == 0 && !sameInput && level instanceof ServerLevel serverLevel) {
            cookingTotalTime = getTotalCookTime(serverLevel, this);
            cookingTimer = 0;
            setChanged();
        }
    }
}
