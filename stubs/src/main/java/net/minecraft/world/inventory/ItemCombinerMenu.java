// Stand-in for Minecraft's ItemCombinerMenu: input slots combined into one result.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    private final Player player;

    protected ItemCombinerMenu(int containerId, Player player) {
        super(containerId);
        this.player = player;
    }

    public abstract int getResultSlot();
}
