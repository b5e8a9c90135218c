// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, centred in the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private final T menu;
    public int imageWidth = 176;
    public int imageHeight = 166;
    public int leftPos;
    public int topPos;

    public AbstractContainerScreen(T menu) {
        this.menu = menu;
        // Computed once here; the game recomputes it in init().
        this.leftPos = (width - imageWidth) / 2;
        this.topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }
}
