// Stand-in for Minecraft's AbstractCraftingMenu: a crafting grid and its result slot (slot 0); the
// recipe book fills the grid with a recipe's first items.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import java.util.Optional;

public abstract class AbstractCraftingMenu extends RecipeBookMenu {
    protected final Player player;
    protected final TransientCraftingContainer craftSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    protected AbstractCraftingMenu(int containerId, int width, int height, Player player) {
        super(containerId);
        this.player = player;
        this.craftSlots = new TransientCraftingContainer(width, height);
        addSlot(new ResultSlot(this, resultSlots, craftSlots, 124, 35));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                addSlot(new Slot(craftSlots, y * width + x, 30 + x * 18, 17 + y * 18));
            }
        }
    }

    public Slot getResultSlot() {
        return slots.get(0);
    }

    @Override
    public PostPlaceAction handlePlacement(boolean useMaxItems, boolean allowDroppingItemsToClear, RecipeHolder<?> recipe,
            ServerLevel level, Inventory inventory) {
        // The grid is filled with new stacks, one item per slot, ignoring the inventory and
        // useMaxItems, whereas the game moves items out of the player's inventory and can answer
        // PLACE_GHOST_RECIPE when some are missing.
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            craftSlots.setItem(i, ItemStack.EMPTY);
        }
        if (recipe.value() instanceof ShapedRecipe shaped) {
            for (int y = 0; y < shaped.getHeight(); y++) {
                for (int x = 0; x < shaped.getWidth(); x++) {
                    Optional<Ingredient> slot = shaped.getIngredients().get(y * shaped.getWidth() + x);
                    craftSlots.setItem(y * craftSlots.getWidth() + x, slot.map(Slot::firstOf).orElse(ItemStack.EMPTY));
                }
            }
        } else if (recipe.value() instanceof ShapelessRecipe shapeless) {
            for (int i = 0; i < shapeless.placementInfo().ingredients().size(); i++) {
                craftSlots.setItem(i, Slot.firstOf(shapeless.placementInfo().ingredients().get(i)));
            }
        }
        slotsChanged(craftSlots);
        return PostPlaceAction.NOTHING;
    }
}
