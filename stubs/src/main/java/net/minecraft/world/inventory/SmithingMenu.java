// Stand-in for Minecraft's SmithingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int containerId, Player player) {
        super(containerId, player);
    }

    @Override
    public int getResultSlot() {
        return 3;
    }
}
