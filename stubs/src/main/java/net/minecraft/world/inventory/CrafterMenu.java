// Stand-in for Minecraft's CrafterMenu: the crafter's nine slots over its block entity, and a last slot
// previewing what a redstone pulse would craft.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.CrafterBlock;

public class CrafterMenu extends AbstractContainerMenu {
    private final Player player;
    private final CraftingContainer container;
    private final ResultContainer resultContainer = new ResultContainer();

    public CrafterMenu(int containerId, Player player, CraftingContainer container) {
        super(containerId);
        this.player = player;
        this.container = container;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                addSlot(new Slot(container, y * 3 + x, 26 + x * 18, 17 + y * 18));
            }
        }
        // Minecraft's crafter menu also adds the player's inventory slots, but this stub adds only
        // the nine grid slots and the preview slot.
        addSlot(new ResultSlot(this, resultContainer, null, 134, 35));
        refreshRecipeResult();
    }

    public CraftingContainer getContainer() {
        return container;
    }

    private void refreshRecipeResult() {
        if (player instanceof ServerPlayer serverPlayer) {
            CraftingInput input = container.asCraftInput();
            ItemStack result = CrafterBlock.getPotentialResults(serverPlayer.level(), input)
                    .map(holder -> holder.value().assemble(input))
                    .orElse(ItemStack.EMPTY);
            resultContainer.setItem(0, result);
        }
    }

    /** The container listener's call: a slot of this menu changed. */
    public void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack) {
        refreshRecipeResult();
    }

    @Override
    public void slotsChanged(Container changed) {
        slotChanged(this, 0, ItemStack.EMPTY);
    }
}
