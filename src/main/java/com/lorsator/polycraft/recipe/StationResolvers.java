package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.network.StationViewers;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;

/**
 * Recipe resolution for the crafter and the campfire; the furnace-type stations use {@link FurnaceResolver}.
 */
public final class StationResolvers {
    private StationResolvers() {}

    public static Optional<ConflictService.Selection<CraftingRecipe>> crafter(
            ServerLevel level,
            CrafterBlockEntity crafter,
            CraftingInput input,
            Optional<RecipeHolder<CraftingRecipe>> vanilla,
            Function<String, Optional<String>> choices
    ) {
        // A missing vanilla recipe becomes null, and select returns empty for it. The crafter's
        // pins make the offer pinnable.
        return ConflictService.select(level, RecipeType.CRAFTING, input, vanilla.orElse(null), choices, ((PinHolder) crafter).polycraft$pins());
    }

    /** The crafter's per-player pick: {@code choices(groupKey)} from the acting player, or none if there is none. */
    public static Function<String, Optional<String>> crafterChoices(ServerLevel level, CrafterBlockEntity crafter) {
        ServerPlayer acting = StationViewers.acting(level, crafter);

        // With no acting player, no group has a per-player choice.
        return acting == null ? (key -> Optional.empty()) : PolyCraftNetworking.choicesFor(acting);
    }

    /** Campfire cooking: no player choices and no pins; falls back to vanilla's pick. */
    public static Optional<RecipeHolder<CampfireCookingRecipe>> campfire(
            ServerLevel level,
            SingleRecipeInput input,
            Optional<RecipeHolder<CampfireCookingRecipe>> vanilla
    ) {
        // Passing null pins makes any offer unpinnable. The fallback means a recipe comes back
        // whenever vanilla found one, and empty only when vanilla found none.
        return ConflictService.select(level, RecipeType.CAMPFIRE_COOKING, input, vanilla.orElse(null), k -> Optional.<String>empty(), null)
                              .map(ConflictService.Selection::chosen)
                              .or(() -> vanilla);
    }
}
