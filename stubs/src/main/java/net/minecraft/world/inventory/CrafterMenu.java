// Stand-in for Minecraft's CrafterMenu: the crafter's nine slots and its previewed result.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CrafterMenu extends AbstractContainerMenu {
    private final Player player;
    private final CraftingContainer container;

    public CrafterMenu(int containerId, Player player, CraftingContainer container) {
        super(containerId);
        this.player = player;
        this.container = container;
    }

    public CraftingContainer getContainer() {
        return container;
    }

    public void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack) {
    }
}
