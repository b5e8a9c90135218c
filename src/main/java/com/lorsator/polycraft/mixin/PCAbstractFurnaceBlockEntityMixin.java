/*
 * Extends every furnace-type block entity with PolyCraft state and pins, and routes both of
 * vanilla's cached recipe lookups through FurnaceResolver. The FurnaceState is saved and loaded
 * after vanilla's own data. Each lookup first runs vanilla's check, then hands that result to the
 * resolver, which may replace it. A resolver exception is logged and the vanilla result is
 * returned. The StationBlock methods expose the state, the pins, the recipe type captured in the
 * constructor and the shadowed cooking counters, so other code can read or overwrite cooking
 * progress.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.PolyCraftMod;
import com.lorsator.polycraft.core.PinMap;
import com.lorsator.polycraft.recipe.FurnaceResolver;
import com.lorsator.polycraft.recipe.FurnaceState;
import com.lorsator.polycraft.recipe.StationBlock;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class PCAbstractFurnaceBlockEntityMixin implements StationBlock {
    /**
     * Vanilla's cooking counters, shadowed so the StationBlock getters can read them and
     * polycraft$setCooking can rewrite them.
     */
    @Shadow
    private int cookingTimer;

    @Shadow
    private int cookingTotalTime;

    /**
     * One FurnaceState per block entity, created with it; it backs polycraft$pins and is persisted
     * through polycraft$save and polycraft$load.
     */
    @Unique
    private final FurnaceState polycraft$state = new FurnaceState();

    /**
     * Copied from the constructor argument so polycraft$recipeType can report which cooking recipe
     * type this block uses; null only before that constructor tail runs.
     */
    @Unique
    private RecipeType<?> polycraft$recipeType;

    /**
     * At TAIL, so the vanilla constructor has finished before the recipe type is copied.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void polycraft$rememberRecipeType(
        BlockEntityType<?> type,
        BlockPos pos,
        BlockState blockState,
        RecipeType<? extends AbstractCookingRecipe> recipeType,
        CallbackInfo ci
    ) {
        this.polycraft$recipeType = recipeType;
    }

    /**
     * At TAIL, so PolyCraft's state is written after vanilla's own fields into the same output.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void polycraft$save(ValueOutput output, CallbackInfo ci) {
        this.polycraft$state.save(output);
    }

    /**
     * At TAIL, so vanilla's fields are read first and PolyCraft's state is loaded from the same
     * input afterwards.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void polycraft$load(ValueInput input, CallbackInfo ci) {
        this.polycraft$state.load(input);
    }

    @WrapOperation(
        method = "serverTick",
        at = @At(
            value = "INVOKE",
            target = CACHED_CHECK_LOOKUP
        )
    )
    private static Optional<RecipeHolder<? extends AbstractCookingRecipe>> polycraft$resolveEachTick(
        RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> check,
        RecipeInput input,
        ServerLevel level,
        Operation<Optional<RecipeHolder<? extends AbstractCookingRecipe>>> original,
        @Local(argsOnly = true) AbstractFurnaceBlockEntity entity
    ) {
        // Vanilla's lookup always runs, so the CachedCheck keeps working as before and its answer
        // becomes the resolver's fallback.
        var vanilla = original.call(check, input, level);
        // The cast holds because the wrapped check is typed on SingleRecipeInput; inputChanged is
        // false for the per-tick lookup.
        return resolve(level, entity, (SingleRecipeInput) input, vanilla, false);
    }

    /**
     * Wraps the same CachedCheck call inside getTotalCookTime; the only difference from the tick
     * wrap is passing inputChanged as true.
     */
    @WrapOperation(
        method = "getTotalCookTime",
        at = @At(
            value = "INVOKE",
            target = CACHED_CHECK_LOOKUP
        )
    )
    private static Optional<RecipeHolder<? extends AbstractCookingRecipe>> polycraft$resolveOnInputChange(
        RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> check,
        RecipeInput input,
        ServerLevel level,
        Operation<Optional<RecipeHolder<? extends AbstractCookingRecipe>>> original,
        @Local(argsOnly = true) AbstractFurnaceBlockEntity entity
    ) {
        var vanilla = original.call(check, input, level);
        return resolve(level, entity, (SingleRecipeInput) input, vanilla, true);
    }

    @Unique
    private static Optional<RecipeHolder<? extends AbstractCookingRecipe>> resolve(
        ServerLevel level,
        AbstractFurnaceBlockEntity entity,
        SingleRecipeInput input,
        Optional<RecipeHolder<? extends AbstractCookingRecipe>> vanilla,
        boolean inputChanged
    ) {
        // Any RuntimeException from the resolver is caught so the furnace keeps cooking with
        // vanilla's recipe instead of failing the tick.
        try {
            return FurnaceResolver.resolve(level, entity, input, vanilla, inputChanged);
        } catch (RuntimeException e) {
            // Fall back to vanilla's recipe if the resolver fails.
            PolyCraftMod.LOGGER.error("PolyCraft couldn't pick a furnace recipe; using vanilla's", e);
            return vanilla;
        }
    }

    @Override
    public PinMap polycraft$pins() {
        return this.polycraft$state.pins();
    }

    @Override
    public void polycraft$pinsChanged() {
        // The cached state is invalidated first, then the block entity is marked changed so the
        // new pins are saved.
        this.polycraft$state.invalidate();
        ((AbstractFurnaceBlockEntity) (Object) this).setChanged();
    }

    @Override
    public FurnaceState polycraft$state() {
        return this.polycraft$state;
    }

    @Override
    public RecipeType<?> polycraft$recipeType() {
        return this.polycraft$recipeType;
    }

    @Override
    public int polycraft$cookingTimer() {
        return this.cookingTimer;
    }

    @Override
    public int polycraft$cookingTotalTime() {
        return this.cookingTotalTime;
    }

    /**
     * Both counters are overwritten together; no clamping happens here, so a timer above totalTime
     * is stored as given.
     */
    @Override
    public void polycraft$setCooking(int timer, int totalTime) {
        this.cookingTimer = timer;
        this.cookingTotalTime = totalTime;
    }

    /**
     * Method descriptor of RecipeManager.CachedCheck.getRecipeFor, shared as the target of both
     * wraps so they cannot drift apart.
     */
    private static final String CACHED_CHECK_LOOKUP =
        "Lnet/minecraft/world/item/crafting/RecipeManager$CachedCheck;"
            + "getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeInput;"
            + "Lnet/minecraft/server/level/ServerLevel;)Ljava/util/Optional;";
}
