// Stand-in for Minecraft's AbstractFurnaceMenu: a cooking station's input, fuel and output slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public abstract class AbstractFurnaceMenu extends RecipeBookMenu {
    private final Container container;

    protected AbstractFurnaceMenu(int containerId, Container container) {
        super(containerId);
        this.container = container;
    }

    public Slot getResultSlot() {
        return slots.get(2);
    }
}
