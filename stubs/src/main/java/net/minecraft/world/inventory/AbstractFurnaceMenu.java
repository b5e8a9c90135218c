// Stand-in for Minecraft's AbstractFurnaceMenu: a cooking station's input (0), fuel (1) and output (2)
// slots over its block entity; the recipe book puts a recipe's first item into the input.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class AbstractFurnaceMenu extends RecipeBookMenu {
    private final Container container;

    protected AbstractFurnaceMenu(int containerId, Container container) {
        super(containerId);
        this.container = container;
        addSlot(new Slot(container, 0, 56, 17));
        addSlot(new Slot(container, 1, 56, 53));
        addSlot(new Slot(container, 2, 116, 35));
    }

    public Slot getResultSlot() {
        return slots.get(2);
    }

    @Override
    public PostPlaceAction handlePlacement(boolean useMaxItems, boolean allowDroppingItemsToClear, RecipeHolder<?> recipe,
            ServerLevel level, Inventory inventory) {
        if (recipe.value() instanceof AbstractCookingRecipe cooking) {
            container.setItem(0, Slot.firstOf(cooking.input()));
            container.setChanged();
        }
        return PostPlaceAction.NOTHING;
    }
}
