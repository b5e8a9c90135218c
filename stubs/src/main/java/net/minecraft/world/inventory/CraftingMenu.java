// Stand-in for Minecraft's CraftingMenu: the crafting table's 3x3 grid and result.
package net.minecraft.world.inventory;

public class CraftingMenu extends AbstractCraftingMenu {
    public CraftingMenu(int containerId) {
        super(containerId);
    }

    @Override
    public Slot getResultSlot() {
        return slots.get(0);
    }

    @Override
    public PostPlaceAction handlePlacement(boolean useMaxItems, boolean allowDroppingItemsToClear,
            net.minecraft.world.item.crafting.RecipeHolder<?> recipe, net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.entity.player.Inventory inventory) {
        return PostPlaceAction.NOTHING;
    }
}
