// Stand-in for Minecraft's result slots: nothing can be put in; taking the result uses up one of each input.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private final AbstractContainerMenu menu;
    private final Container inputs;

    /** With no inputs the slot only shows a result, as the crafter's preview does. */
    public ResultSlot(AbstractContainerMenu menu, Container result, Container inputs, int x, int y) {
        super(result, 0, x, y);
        this.menu = menu;
        this.inputs = inputs;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    public boolean mayPickup() {
        return inputs != null;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        for (int i = 0; i < inputs.getContainerSize(); i++) {
            if (!inputs.getItem(i).isEmpty()) {
                inputs.getItem(i).shrink(1);
            }
        }
        menu.slotsChanged(inputs);
    }
}
