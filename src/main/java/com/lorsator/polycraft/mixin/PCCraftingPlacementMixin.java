/*
 * After a recipe-book placement into any crafting grid, records the placed recipe's id as the
 * player's choice for that menu through PolyCraftNetworking.recordBookChoice.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.recipe.RecipeIndex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records the recipe a player placed into a crafting grid through the recipe book.
 */
@Mixin(AbstractCraftingMenu.class)
public class PCCraftingPlacementMixin {
    /**
     * At RETURN, so the recording happens only after vanilla has finished its placement.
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
        // Only server players are recorded; a non-server player leaves nothing recorded.
        if (!(inventory.player instanceof ServerPlayer player)) {
            return;
        }

        // The recipe is turned into the id string form through RecipeIndex.recipeId before it is
        // recorded.
        PolyCraftNetworking.recordBookChoice(player, (AbstractContainerMenu) (Object) this, RecipeIndex.recipeId(recipe));
    }
}
