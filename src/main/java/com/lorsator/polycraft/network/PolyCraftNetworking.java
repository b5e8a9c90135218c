/*
 * Keeps, per open container menu, the last conflict offer sent to the player and the choices made
 * through that menu. It answers the three mod packets. sync stores an offer and resends it only
 * when its content changed. applySelection and applyPin check each client request against the
 * stored offer before acting, so a client can only pick or pin options the server offered. A
 * choice is written to both the session map and the saved per-player choices, then the epoch is
 * bumped and the station is made to recompute.
 */
package com.lorsator.polycraft.network;

import com.lorsator.polycraft.client.ClientConflictState;
import com.lorsator.polycraft.data.PolyCraftChoices;
import com.lorsator.polycraft.recipe.ConflictService;
import com.lorsator.polycraft.recipe.PinHolder;
import com.lorsator.polycraft.recipe.PolyCraftEpoch;

import dev.architectury.networking.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Server-side handling of conflict selections and pins. Offers and session choices are stored
 * per open container menu; a session choice takes precedence over the saved one.
 */
public final class PolyCraftNetworking {
    /**
     * Weak keys let an entry vanish once its menu is no longer referenced, so closed menus need no
     * explicit cleanup here.
     */
    private static final Map<AbstractContainerMenu, ConflictService.Offer> OFFERED = new WeakHashMap<>();
    /**
     * Maps each menu to its own group key and chosen recipe id table.
     */
    private static final Map<AbstractContainerMenu, Map<String, String>> SESSION_CHOICES = new WeakHashMap<>();

    private PolyCraftNetworking() {
    }

    public static void init() {
        // Client requests are queued so the handlers run on the game thread rather than inside the
        // receive callback, and only when the sender is a server player.
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), SelectRecipePayload.ID, SelectRecipePayload.CODEC,
                (payload, context) -> {
                    Player player = context.getPlayer();
                    if (player instanceof ServerPlayer serverPlayer) {
                        context.queue(() -> applySelection(serverPlayer, payload));
                    }
                }
        );
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), SetPinPayload.ID, SetPinPayload.CODEC,
                (payload, context) -> {
                    Player player = context.getPlayer();
                    if (player instanceof ServerPlayer serverPlayer) {
                        context.queue(() -> applyPin(serverPlayer, payload));
                    }
                }
        );
        // Offers received on the client replace the client-side conflict state.
        NetworkManager.registerReceiver(
                NetworkManager.s2c(), ConflictOptionsPayload.ID, ConflictOptionsPayload.CODEC,
                (payload, context) -> context.queue(() -> ClientConflictState.set(payload))
        );
    }

    /**
     * The session choice, or else the saved choice, for the given group of the player's own
     * open menu.
     */
    public static Function<String, Optional<String>> choicesFor(ServerPlayer player) {
        return choicesFor(player, player.containerMenu);
    }

    /**
     * The session choice made through the given menu, or else the player's saved choice, for
     * the given group.
     */
    public static Function<String, Optional<String>> choicesFor(ServerPlayer player, AbstractContainerMenu menu) {
        // The saved store is fetched once, when the function is built; session choices are looked
        // up on each call, so a choice made later through this menu is still seen.
        PolyCraftChoices saved = PolyCraftChoices.get(player.level().getServer());

        return groupKey -> {
            // A menu with no session entry reads from an empty map and falls through to the saved
            // choice.
            String session = SESSION_CHOICES.getOrDefault(menu, Map.of()).get(groupKey);

            return session != null ? Optional.of(session) : saved.choiceFor(player.getUUID(), groupKey);
        };
    }

    public static void sync(ServerPlayer player, AbstractContainerMenu menu, ConflictService.@Nullable Offer offer) {
        // Comparison is by content (see sameOffer), not identity, so a freshly built but equal
        // offer sends nothing, and null followed by null also sends nothing.
        ConflictService.Offer previous = OFFERED.get(menu);
        // resend only when the offer actually differs
        if (sameOffer(previous, offer)) {
            return;
        }
        // The stored offer is updated before the receive check, so applySelection and applyPin see
        // the current offer even for players whose client lacks the mod channel.
        if (offer == null) {
            OFFERED.remove(menu);
        } else {
            OFFERED.put(menu, offer);
        }

        if (!NetworkManager.canPlayerReceive(player, ConflictOptionsPayload.ID)) {
            return;
        }
        if (offer == null) {
            // A null offer sends the none payload so the client clears the list for this container
            // id.
            NetworkManager.sendToPlayer(player, ConflictOptionsPayload.none(menu.containerId));

            return;
        }

        List<ConflictOptionsPayload.Entry> entries = offer.options().stream()
                .map(o -> new ConflictOptionsPayload.Entry(
                        o.id(),
                        o.result(),
                        o.enabled()
                ))
                .toList();
        NetworkManager.sendToPlayer(player, new ConflictOptionsPayload(
                menu.containerId,
                offer.groupKey(),
                offer.selectedIndex(),
                entries,
                offer.pinnable(),
                offer.pinned()
        ));
    }

    public static Optional<ConflictService.Offer> offered(AbstractContainerMenu menu) {
        return Optional.ofNullable(OFFERED.get(menu));
    }

    public static void applySelection(ServerPlayer player, SelectRecipePayload payload) {
        AbstractContainerMenu menu = player.containerMenu;
        // A request for a container the player no longer has open is dropped.
        if (menu.containerId != payload.containerId()) {
            return;
        }
        ConflictService.Offer offer = OFFERED.get(menu);
        // The group must match the offer currently stored for this menu, which discards requests
        // made against an older list.
        if (offer == null || !offer.groupKey().equals(payload.groupKey())) {
            return;
        }
        Optional<ConflictService.Option> chosen = offer.byId(payload.recipeId());
        // Only ids from the stored offer that are enabled can be chosen.
        if (chosen.isEmpty() || !chosen.get().enabled()) {
            return;
        }

        choose(player, menu, payload.groupKey(), payload.recipeId());
        forceRefresh(menu);
    }

    public static void recordBookChoice(ServerPlayer player, AbstractContainerMenu menu, String recipeId) {
        ConflictService.Offer offer = OFFERED.get(menu);
        if (offer == null) {
            return;
        }
        Optional<ConflictService.Option> placed = offer.byId(recipeId);
        // Placing the recipe that is already selected records nothing, so it neither saves a
        // choice nor bumps the epoch.
        if (placed.isEmpty() || !placed.get().enabled() || offer.selected().id().equals(recipeId)) {
            return;
        }

        choose(player, menu, offer.groupKey(), recipeId);
        forceRefresh(menu);
    }

    private static void choose(ServerPlayer player, AbstractContainerMenu menu, String groupKey, String recipeId) {
        // The session entry takes precedence in choicesFor, and the saved choice outlives the
        // menu. The epoch bump changes stamps such as the furnace stamp, so offers are recomputed.
        SESSION_CHOICES.computeIfAbsent(menu, m -> new HashMap<>()).put(groupKey, recipeId);
        PolyCraftChoices.get(player.level().getServer()).choose(player.getUUID(), groupKey, recipeId);
        PolyCraftEpoch.bump();
    }

    private static void forceRefresh(AbstractContainerMenu menu) {
        if (menu instanceof AbstractCraftingMenu || menu instanceof ItemCombinerMenu) {
            // Crafting and item-combiner menus recompute their result through slotsChanged; for
            // the smithing menu this re-enters the wrapped recipe lookup.
            menu.slotsChanged(menu.getSlot(0).container);
        } else if (menu instanceof CrafterMenu crafterMenu) {
            // Crafters are refreshed through their slot-changed callback for slot 0.
            crafterMenu.slotChanged(menu, 0, ItemStack.EMPTY);
        } else {
            // other station menus are refreshed through their pin holder
            StationViewers.pinHolderOf(menu).ifPresent(holder -> {
                holder.polycraft$pinsChanged();
            });
        }
    }

    public static void applyPin(ServerPlayer player, SetPinPayload payload) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != payload.containerId()) {
            return;
        }
        ConflictService.Offer offer = OFFERED.get(menu);
        Optional<PinHolder> holder = StationViewers.pinHolderOf(menu);
        // Pinning needs a pinnable offer for this exact group and a menu whose block entity is a
        // pin holder.
        if (offer == null || !offer.pinnable() || holder.isEmpty() || !offer.groupKey().equals(payload.groupKey())) {
            return;
        }

        if (payload.pinned()) {
            // pin the currently selected option, if it is enabled
            ConflictService.Option selected = offer.selected();
            if (!selected.enabled()) {
                return;
            }
            // The pinned id comes from the server's own offer, not from the packet, which carries
            // only a flag.
            holder.get().polycraft$pins().pin(payload.groupKey(), selected.id());
        } else {
            // Unpinning has no enabled check, so a group can be unpinned even when its selected
            // option is disabled.
            holder.get().polycraft$pins().unpin(payload.groupKey());
        }

        // The holder's pinsChanged runs for every pin change; crafter menus then also go through
        // forceRefresh.
        PolyCraftEpoch.bump();
        holder.get().polycraft$pinsChanged();
        if (menu instanceof CrafterMenu) {
            forceRefresh(menu);
        }
    }

    /**
     * Offers are equal when group key, selected index, option count and both flags match, and
     * every option matches at the same position by id, enabled flag and result stack; reordered
     * options therefore count as different.
     */
    private static boolean sameOffer(ConflictService.@Nullable Offer a, ConflictService.@Nullable Offer b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!a.groupKey().equals(b.groupKey()) || a.selectedIndex() != b.selectedIndex()
                || a.options().size() != b.options().size() || a.pinnable() != b.pinnable() || a.pinned() != b.pinned()) {
            return false;
        }
        for (int i = 0; i < a.options().size(); i++) {
            ConflictService.Option x = a.options().get(i);
            ConflictService.Option y = b.options().get(i);
            if (!x.id().equals(y.id()) || x.enabled() != y.enabled()
                    || !ItemStack.matches(x.result(), y.result())) {
                return false;
            }
        }
        return true;
    }
}
