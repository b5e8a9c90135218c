// Stand-in for Minecraft's FurnaceMenu, BlastFurnaceMenu and SmokerMenu, which differ only in their block.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int containerId, Container container) {
        super(containerId, container);
    }
}
