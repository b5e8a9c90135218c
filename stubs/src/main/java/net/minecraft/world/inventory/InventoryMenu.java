// Stand-in for Minecraft's InventoryMenu: the menu a player has open when no screen is.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {
        super(0);
    }
}
