/*
 * Maps an open container menu to the block entity it works on, for furnace-family and crafter
 * menus. It also numbers clicks so that, when several players view one station, the most recent
 * clicker can be picked. furnaceOf and pinHolderOf narrow blockOf by type, and acting scans the
 * level's players against blockOf.
 */
package com.lorsator.polycraft.network;

import com.lorsator.polycraft.mixin.PCAbstractFurnaceMenuAccessor;
import com.lorsator.polycraft.recipe.PinHolder;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Find the station block entity behind an opened container menu.
 * Also tracks which viewer of a station clicked most recently, for "acting player" purposes.
 */
public final class StationViewers {
    /**
     * Weak keys drop the click number of a menu once that menu is no longer referenced.
     */
    private static final Map<AbstractContainerMenu, Long> LAST_CLICK = new WeakHashMap<>();
    /**
     * A single counter across all menus, so a larger value means a later click anywhere.
     */
    private static long clicks;

    private StationViewers() {
    }

    /**
     * Records a click into the given menu.
     */
    public static void touch(AbstractContainerMenu menu) {
        // Pre-increment makes the first recorded click 1, above the 0 that acting assumes for
        // menus never clicked.
        LAST_CLICK.put(menu, ++clicks);
    }

    public static Optional<AbstractFurnaceBlockEntity> furnaceOf(AbstractContainerMenu menu) {
        return blockOf(menu)
                .filter(AbstractFurnaceBlockEntity.class::isInstance)
                .map(AbstractFurnaceBlockEntity.class::cast);
    }

    public static Optional<BlockEntity> blockOf(AbstractContainerMenu menu) {
        Container container = null;
        // Only furnace-family and crafter menus resolve; any other menu, or a container that is
        // not a block entity, gives empty.
        if (menu instanceof AbstractFurnaceMenu) {
            container = ((PCAbstractFurnaceMenuAccessor) menu).polycraft$container();
        } else if (menu instanceof CrafterMenu crafterMenu) {
            container = crafterMenu.getContainer();
        }

        return container instanceof BlockEntity block ? Optional.of(block) : Optional.empty();
    }

    public static Optional<PinHolder> pinHolderOf(AbstractContainerMenu menu) {
        return blockOf(menu).filter(PinHolder.class::isInstance).map(PinHolder.class::cast);
    }

    public static @Nullable ServerPlayer acting(ServerLevel level, BlockEntity station) {
        ServerPlayer best = null;
        // Starting at -1 lets a viewer with no recorded click (0) still win when no one has
        // clicked.
        long bestClick = -1;
        for (ServerPlayer player : level.players()) {
            Optional<BlockEntity> viewed = blockOf(player.containerMenu);
            if (viewed.isEmpty() || viewed.get() != station) {
                continue;
            }
            long click = LAST_CLICK.getOrDefault(player.containerMenu, 0L);
            // Strict greater-than keeps the earlier player in level order on ties. For example, A
            // at click 3 and B at click 7 gives B.
            if (click > bestClick) {
                best = player;
                bestClick = click;
            }
        }

        return best;
    }
}
