/*
 * Lets StationResolvers.campfire decide which recipe the campfire cooks each tick. The vanilla
 * cached lookup still runs first, and its Optional is passed to the resolver together with the
 * level and the slot's input.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.recipe.StationResolvers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Resolves the campfire's finished item through the pack's rules.
 */
@Mixin(CampfireBlockEntity.class)
public class PCCampfireBlockEntityMixin {
    /**
     * Replaces only the getRecipeFor call inside cookTick. The handler gets the call's receiver
     * and arguments plus the original operation, and it is static because the method it wraps is
     * static.
     */
    @WrapOperation(
        method = "cookTick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/crafting/RecipeManager$CachedCheck;"
                + "getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeInput;"
                + "Lnet/minecraft/server/level/ServerLevel;)Ljava/util/Optional;"
        )
    )
    private static Optional<RecipeHolder<CampfireCookingRecipe>> polycraft$resolve(
        RecipeManager.CachedCheck<SingleRecipeInput, CampfireCookingRecipe> check,
        RecipeInput input,
        ServerLevel level,
        Operation<Optional<RecipeHolder<CampfireCookingRecipe>>> original
    ) {
        // The target descriptor types the argument as RecipeInput, so it is cast back to the
        // SingleRecipeInput that the campfire's check works on.
        return StationResolvers.campfire(level, (SingleRecipeInput) input, original.call(check, input, level));
    }
}
