// Stand-in for Minecraft's AbstractCraftingMenu: a crafting grid and its result slot.
package net.minecraft.world.inventory;

public abstract class AbstractCraftingMenu extends RecipeBookMenu {
    protected AbstractCraftingMenu(int containerId) {
        super(containerId);
    }

    public abstract Slot getResultSlot();
}
