/*
 * Replaces the recipe lookup inside the smithing menu's createResult so that, on the server, the
 * result can come from a recipe the player picked among conflicting matches. The vanilla lookup
 * runs first. Its winner goes to ConflictService.select together with the player's
 * session-or-saved choices for this menu. The resulting offer is pushed to the client through
 * PolyCraftNetworking.sync, and the chosen recipe is returned in place of the vanilla one.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.recipe.ConflictService;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SmithingMenu.class)
public class PCSmithingMenuMixin {
    @WrapOperation(
            method = {"createResult"},
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/crafting/RecipeManager;getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeType;Lnet/minecraft/world/item/crafting/RecipeInput;Lnet/minecraft/world/level/Level;)Ljava/util/Optional;")
    )
    private Optional<RecipeHolder<SmithingRecipe>> polycraft$selectRecipe(RecipeManager manager, RecipeType<SmithingRecipe> type, RecipeInput input, Level level, Operation<Optional<RecipeHolder<SmithingRecipe>>> original) {
        // Called before the server check so that client-side calls, and players that are not
        // server players, get exactly the vanilla result.
        var vanillaWinner = original.call(manager, type, input, level);

        // The player is read through the item-combiner accessor.
        Player player = ((PCItemCombinerMenuAccessor) this).polycraft$player();
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            // The (Object) cast is needed because the mixin class is not statically an
            // AbstractContainerMenu. The menu is the key under which offers and session choices
            // are stored.
            AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
            Optional<ConflictService.Selection<SmithingRecipe>> selection = ConflictService.select(
                    serverLevel,
                    type,
                    (SmithingRecipeInput) input,
                    vanillaWinner.orElse(null),
                    PolyCraftNetworking.choicesFor(serverPlayer, menu),
                    null
            );

        // An empty selection syncs a null offer, which makes sync send the "none" payload so the
        // client drops any list it showed for this menu.
        PolyCraftNetworking.sync(serverPlayer, menu, selection.map(ConflictService.Selection::offer).orElse(null));
        // Falls back to the vanilla winner when nothing was selected, or when the selection's
        // chosen recipe is null (map then yields empty).
        return selection.map(ConflictService.Selection::chosen).or(() -> vanillaWinner);
        }

        return vanillaWinner;
    }
}
