/*
 * Wraps the crafting table's RecipeManager.getRecipeFor call in slotChangedCraftingGrid so
 * PolyCraft can replace the recipe it finds. Vanilla's lookup runs first. On the server with a
 * ServerPlayer, ConflictService.select decides from the grid input, vanilla's recipe and the
 * player's remembered choices. The selection's offer is synced to the player's menu, and its
 * chosen recipe replaces vanilla's when there is one.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.recipe.ConflictService;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Applies PolyCraft's recipe selection to the crafting grid's recipe lookup and syncs the resulting
 * conflict offer to the player.
 */
@Mixin(CraftingMenu.class)
public class PCCraftingMenuMixin {
    @WrapOperation(
        method = "slotChangedCraftingGrid",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/crafting/RecipeManager;getRecipeFor"
                + "(Lnet/minecraft/world/item/crafting/RecipeType;"
                + "Lnet/minecraft/world/item/crafting/RecipeInput;"
                + "Lnet/minecraft/world/level/Level;"
                + "Lnet/minecraft/world/item/crafting/RecipeHolder;)Ljava/util/Optional;"
        )
    )
    private static Optional<RecipeHolder<CraftingRecipe>> polycraft$selectRecipe(
        RecipeManager manager,
        RecipeType<CraftingRecipe> type,
        RecipeInput input,
        Level level,
        RecipeHolder<CraftingRecipe> hint,
        Operation<Optional<RecipeHolder<CraftingRecipe>>> original,
        @Local(argsOnly = true) AbstractContainerMenu menu,
        @Local(argsOnly = true) Player player
    ) {
        // The original call runs with vanilla's own hint, so its result matches what vanilla alone
        // would find.
        Optional<RecipeHolder<CraftingRecipe>> vanilla = original.call(manager, type, input, level, hint);
        // Anything not on the server or not driven by a ServerPlayer returns vanilla's result
        // untouched.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return vanilla;
        }

        // vanilla.orElse(null) passes null when vanilla matched no recipe; the cast to
        // CraftingInput follows from the crafting recipe type.
        var selection = ConflictService.select(
            serverLevel,
            type,
            (CraftingInput) input,
            vanilla.orElse(null),
            PolyCraftNetworking.choicesFor(serverPlayer),
            null
        );
        // When there's no selection, null is synced as the offer.
        PolyCraftNetworking.sync(
            serverPlayer,
            menu,
            selection.map(ConflictService.Selection::offer).orElse(null)
        );

        // If there's no selection, vanilla's recipe is kept.
        return selection.map(ConflictService.Selection::chosen).or(() -> vanilla);
    }
}
