// Stand-in for Minecraft's RecipeBookMenu: a menu that the recipe book can fill.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class RecipeBookMenu extends AbstractContainerMenu {
    protected RecipeBookMenu(int containerId) {
        super(containerId);
    }

    public enum PostPlaceAction {
        NOTHING,
        PLACE_GHOST_RECIPE
    }

    public abstract PostPlaceAction handlePlacement(boolean useMaxItems, boolean allowDroppingItemsToClear, RecipeHolder<?> recipe,
            ServerLevel level, Inventory inventory);
}
