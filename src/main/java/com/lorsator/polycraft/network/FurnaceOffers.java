package com.lorsator.polycraft.network;

import com.lorsator.polycraft.config.PolyCraftConfig;
import com.lorsator.polycraft.recipe.ConflictService;
import com.lorsator.polycraft.recipe.FurnaceResolver;
import com.lorsator.polycraft.recipe.PolyCraftEpoch;
import com.lorsator.polycraft.recipe.RecipeIndex;
import com.lorsator.polycraft.recipe.StationBlock;
import com.lorsator.polycraft.rules.PolyCraftRules;

import dev.architectury.event.events.common.TickEvent;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

/**
 * Polls once per player tick instead of reacting to menu events. The stamp keeps the idle cost to
 * building and comparing one string.
 */
public final class FurnaceOffers {
    // last stamp per menu; an unchanged stamp skips recomputing and resending the offer
    private static final Map<AbstractContainerMenu, String> STAMPS = new WeakHashMap<>();

    private FurnaceOffers() {
    }

    public static void init() {
        // refresh the viewed furnace offer after every server player tick
        TickEvent.PLAYER_POST.register(player -> {
            if (player instanceof ServerPlayer serverPlayer) {
                refresh(serverPlayer);
            }
        });
    }

    /**
     * Computes the furnace offer for whatever furnace screen the player is viewing and sends it
     * if it changed. No-op on other container menus.
     */
    public static void refresh(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        Optional<AbstractFurnaceBlockEntity> viewed = StationViewers.furnaceOf(menu);
        if (viewed.isEmpty() || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        AbstractFurnaceBlockEntity furnace = viewed.get();
        ItemStack input0 = furnace.getItem(0);
        ItemStack output2 = furnace.getItem(2);
        // the acting viewer is part of the stamp so a change of viewer resends
        ServerPlayer acting = StationViewers.acting(level, furnace);
        // Everything that can change the offer must appear here. Otherwise a change is not resent
        // until some other part of the stamp changes.
        String stamp = RecipeIndex.resultKey(input0) + input0.isEmpty()
                + "|" + RecipeIndex.resultKey(output2) + output2.getCount() + output2.isEmpty()
                + "|" + PolyCraftEpoch.get()
                + "|" + (acting == null ? "-" : acting.getUUID())
                // identity of the current rules and of the recipe map, so swapping either resends
                + "|" + System.identityHashCode(PolyCraftRules.current())
                + "|" + System.identityHashCode(level.recipeAccess())
                // config toggles that affect this furnace's offer
                + "|" + PolyCraftConfig.get().detectOverlappingInputs
                + "|" + PolyCraftConfig.get().recipeTypes()
                .test(RecipeIndex.typeId(((StationBlock) furnace).polycraft$recipeType()));
        // put returns the previous stamp, so this one call both records the new stamp and compares
        // it with the old one. The first refresh of a menu has no previous stamp and always
        // proceeds.
        if (stamp.equals(STAMPS.put(menu, stamp))) {
            return;
        }

        ConflictService.Offer offer = null;
        // An empty input slot leaves the offer null, which clears the client's list.
        if (!input0.isEmpty()) {
            SingleRecipeInput input = new SingleRecipeInput(input0);
            RecipeType type = ((StationBlock) furnace).polycraft$recipeType();
            // The resolver is consulted only when vanilla finds a recipe. No vanilla match also
            // clears the offer.
            Optional<RecipeHolder<?>> vanillaWinner = level.recipeAccess().getRecipeFor(type, input, level);
            if (vanillaWinner.isPresent()) {
                offer = FurnaceResolver.compute(level, furnace, input, vanillaWinner.get())
                        .map(ConflictService.Selection::offer)
                        .orElse(null);
            }
        }

        // sync compares against the last offer sent, so a new stamp that yields the same offer
        // sends nothing.
        PolyCraftNetworking.sync(player, menu, offer);
    }
}
