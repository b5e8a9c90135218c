/*
 * When a crafter dispenses, this wraps its recipe lookup so that StationResolvers.crafter picks
 * the result for a crafter block entity. The resolver is given the vanilla match and the crafter's
 * stored choices. If the block at the position is not a crafter, or the resolver returns no
 * selection, the vanilla match is used unchanged.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.recipe.ConflictService;
import com.lorsator.polycraft.recipe.StationResolvers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Makes a redstone pulse craft the crafter's pinned option, else its acting player's choice.
 */
@Mixin(CrafterBlock.class)
public class PCCrafterBlockMixin {
    @WrapOperation(
        method = "dispenseFrom",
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
        Operation<Optional<RecipeHolder<CraftingRecipe>>> original,
        @Local(argsOnly = true) BlockPos pos
    ) {
        // The vanilla lookup runs before the block entity check, so both fallbacks and the
        // resolver work from the same result.
        Optional<RecipeHolder<CraftingRecipe>> vanilla = original.call(level, input);
        if (!(level.getBlockEntity(pos) instanceof CrafterBlockEntity crafter)) {
            return vanilla;
        }
        return StationResolvers.crafter(level, crafter, input, vanilla, StationResolvers.crafterChoices(level, crafter))
            .map(ConflictService.Selection::chosen)
            .or(() -> vanilla);
    }
}
