/*
 * Wraps the Crafter menu's call to CrafterBlock.getPotentialResults so PolyCraft can choose the
 * previewed recipe. Vanilla's result is computed first. When the menu is backed by a Crafter block
 * entity and viewed by a server player, StationResolvers.crafter picks a selection from that
 * block, the input and the player's choices for this menu. The selection's offer is synced to the
 * player and its chosen recipe replaces vanilla's. In every other case, including any
 * RuntimeException, vanilla's result is returned unchanged.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.PolyCraftMod;
import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.recipe.ConflictService;
import com.lorsator.polycraft.recipe.StationResolvers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Applies PolyCraft's recipe selection to a Crafter's previewed output and syncs the resulting
 * conflict offer to the viewing player.
 */
@Mixin(CrafterMenu.class)
public abstract class PCCrafterMenuMixin {
    /**
     * Shadowed so the handler can check that the viewer is a ServerPlayer and use them for choices
     * and syncing.
     */
    @Shadow
    @Final
    private Player player;

    /**
     * Shadowed so the handler can check whether the grid is a CrafterBlockEntity, which the
     * resolver needs.
     */
    @Shadow
    @Final
    private CraftingContainer container;

    @WrapOperation(
        method = "refreshRecipeResult",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/CrafterBlock;getPotentialResults"
                + "(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/item/crafting/CraftingInput;)"
                + "Ljava/util/Optional;"
        )
    )
    private Optional<RecipeHolder<CraftingRecipe>> polycraft$selectRecipe(
        ServerLevel level,
        CraftingInput input,
        Operation<Optional<RecipeHolder<CraftingRecipe>>> original
    ) {
        // Vanilla's lookup always runs first; its result is both the fallback and an input to the
        // resolver.
        Optional<RecipeHolder<CraftingRecipe>> vanilla = original.call(level, input);
        // Only a menu backed by a Crafter block entity and viewed by a server player is steered.
        if (!(this.container instanceof CrafterBlockEntity crafter)
            || !(this.player instanceof ServerPlayer serverPlayer)) {
            return vanilla;
        }

        try {
            AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
            // The choices passed in are the player's choices for this particular menu, so the
            // resolver can apply what they remembered for it.
            var selection = StationResolvers.crafter(
                level,
                crafter,
                input,
                vanilla,
                PolyCraftNetworking.choicesFor(serverPlayer, menu)
            );

            // When there's no selection, null is synced as the offer.
            PolyCraftNetworking.sync(
                serverPlayer,
                menu,
                selection.map(ConflictService.Selection::offer).orElse(null)
            );

            // The chosen recipe wins; if there's no selection, vanilla's result is kept.
            return selection.map(ConflictService.Selection::chosen).or(() -> vanilla);
        } catch (RuntimeException e) {
            // Fall back to vanilla's recipe if selection fails.
            PolyCraftMod.LOGGER.error("PolyCraft couldn't pick a Crafter preview recipe; using vanilla's", e);
            return vanilla;
        }
    }
}
