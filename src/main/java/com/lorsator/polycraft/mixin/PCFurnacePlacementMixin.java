/*
 * Hooks recipe-book placement in any furnace-type menu. When vanilla's placement returns for a
 * server player, the player's furnace offers are refreshed and the placed recipe's id is recorded
 * as their choice for that menu.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.network.FurnaceOffers;
import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.recipe.RecipeIndex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Refreshes the player's furnace offers and records the recipe they placed through the furnace's
 * recipe book.
 */
@Mixin(AbstractFurnaceMenu.class)
public class PCFurnacePlacementMixin {
    /**
     * At RETURN, so both steps see the slots vanilla has just filled.
     */
    @Inject(method = "handlePlacement", at = @At("RETURN"))
    private void polycraft$recordChoice(
        boolean useMaxItems,
        boolean allowDroppingItemsToClear,
        RecipeHolder<?> recipe,
        ServerLevel level,
        Inventory inventory,
        CallbackInfoReturnable<RecipeBookMenu.PostPlaceAction> cir
    ) {
        // Only server players are handled, since both steps need a ServerPlayer.
        if (!(inventory.player instanceof ServerPlayer player)) {
            return;
        }

        // The offers are refreshed before the choice is recorded, so the two steps always run in
        // this order.
        FurnaceOffers.refresh(player);
        PolyCraftNetworking.recordBookChoice(player, (AbstractContainerMenu) (Object) this, RecipeIndex.recipeId(recipe));
    }
}
