package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.core.CookMath;
import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.network.StationViewers;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The resolution shared by the furnace-type cooking stations (furnace, blast furnace, smoker): which recipe
 * runs for this input, and the choice it locks.
 */
public final class FurnaceResolver {
    private FurnaceResolver() {}

    /**
     * Resolve which recipe runs for this cook, using the acting player's choices (none if no player is acting).
     * Empty → play {@code vanillaPick}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Optional<ConflictService.Selection<?>> compute(
            ServerLevel level,
            AbstractFurnaceBlockEntity furnace,
            SingleRecipeInput input,
            RecipeHolder<?> vanillaPick
    ) {
        // Every cooking station must implement StationBlock, otherwise this cast throws
        // ClassCastException.
        StationBlock station = (StationBlock) furnace;

        ServerPlayer acting = StationViewers.acting(level, furnace);
        // With no acting player there is no per-player choice, and resolution relies on pins and
        // the other sources.
        Function<String, Optional<String>> choices = acting == null ? k -> Optional.empty() : PolyCraftNetworking.choicesFor(acting);

        // Options whose result won't fit in the output slot are marked as unavailable.
        Predicate<ItemStack> acceptable = result -> canTake(furnace, result);

        // Raw casts bridge the wildcard recipe type. Passing the station's pins makes the offer
        // pinnable.
        return ConflictService.select(level, (RecipeType) station.polycraft$recipeType(), input, (RecipeHolder) vanillaPick, choices, station.polycraft$state().pins(), acceptable);
    }

    /**
     * The per-tick recipe resolution for a cooking station. While the input stays the same the
     * {@linkplain FurnaceState#activeInput() locked} choice stands; it's recomputed when the input changes or the
     * state was {@linkplain FurnaceState#invalidate invalidated}.
     *
     * <p>Returns empty when vanilla found no recipe.
     *
     * <p>When a recompute switches to a different recipe mid-cook, the cook progress is carried over to the new
     * recipe's cook time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Optional<RecipeHolder<? extends AbstractCookingRecipe>> resolve(
            ServerLevel level,
            AbstractFurnaceBlockEntity furnace,
            SingleRecipeInput input,
            Optional<? extends RecipeHolder<?>> vanilla,
            boolean inputChanged
    ) {
        StationBlock station = (StationBlock) furnace;
        FurnaceState state = station.polycraft$state();

        // Without a vanilla recipe the lock is dropped, so the next recipe found is resolved
        // fresh.
        if (vanilla.isEmpty()) {
            state.clearActive();

            return Optional.empty();
        }

        RecipeHolder<?> vanillaPick = vanilla.get();
        String inputKey = RecipeIndex.resultKey(input.item());
        // The locked id counts only while the input is unchanged and has the same result key.
        // Otherwise previous is null.
        String previous = !inputChanged && inputKey.equals(state.activeInput()) ? state.activeRecipe() : null;

        // Mid-cook: the locked choice stands, unless an invalidation forced a recompute.
        if (!inputChanged && !state.isStale() && previous != null) {
            // The lock is reused only if its id still resolves to a recipe of this station's type
            // that matches the input. A reload can remove the recipe or change it, and then the
            // code falls through to recompute.
            RecipeHolder<?> cached = byId(level, previous);
            if (cached != null && cached.value().getType() == station.polycraft$recipeType() && ((Recipe) cached.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<? extends AbstractCookingRecipe>) cached);
            }
        }

        // Recompute. A pick that isn't the locked one carries the cook progress over to the new recipe.
        RecipeHolder<?> chosen = compute(level, furnace, input, vanillaPick).<RecipeHolder<?>>map(ConflictService.Selection::chosen).orElse(vanillaPick);

        // setActive also clears the stale flag, so an invalidation forces exactly one recompute.
        String chosenId = RecipeIndex.recipeId(chosen);
        state.setActive(inputKey, chosenId);

        // Progress is carried over only while the same input keeps cooking.
        if (!inputChanged) {
            // With a lock, a switch means a different id. Without one, it means differing from
            // vanilla's pick.
            boolean switched = previous != null ? !previous.equals(chosenId) : !chosen.equals(vanillaPick);
            if (switched) {
                int newTotal = ((AbstractCookingRecipe) chosen.value()).cookingTime();
                // CookMath rescales the timer to the new total. setChanged marks the block entity
                // so the new timer is saved.
                station.polycraft$setCooking(CookMath.switchedProgress(station.polycraft$cookingTimer(), newTotal), newTotal);
                furnace.setChanged();
            }
        }

        return Optional.of((RecipeHolder<? extends AbstractCookingRecipe>) chosen);
    }

    private static @Nullable RecipeHolder<?> byId(ServerLevel level, String recipeId) {
        // A malformed stored id resolves to no recipe, so the lock is treated as absent.
        @Nullable Identifier id = Identifier.tryParse(recipeId);
        if (id == null) {
            return null;
        }

        return level.recipeAccess().byKey(ResourceKey.create(Registries.RECIPE, id)).orElse(null);
    }

    /**
     * Whether {@code result} will fit in this station's output slot — the check {@link #compute} uses to mark
     * options that couldn't finish (the output is full, or holds something else).
     */
    public static boolean canTake(AbstractFurnaceBlockEntity furnace, ItemStack result) {
        // Slot 2 is the furnace's output slot.
        ItemStack output = furnace.getItem(2);

        // The stack limit is the smaller of the furnace's limit and the result item's own maximum.
        return CookMath.canMergeIntoOutput(
                output.isEmpty(),
                ItemStack.isSameItemSameComponents(output, result),
                output.getCount(),
                result.getCount(),
                Math.min(furnace.getMaxStackSize(), result.getMaxStackSize())
        );
    }
}
