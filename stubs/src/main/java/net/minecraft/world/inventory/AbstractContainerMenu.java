// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open screen, on the server, and the
// stack the player holds on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /** Told when a container behind one of the slots changed. */
    public void slotsChanged(Container container) {
    }

    /**
     * A left click: the carried stack goes into the slot (merging with the same item, else swapping);
     * with nothing carried, the slot's stack is taken.
     */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        Slot slot = slots.get(slotIndex);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty() || slot instanceof ResultSlot result && !result.mayPickup()) {
                return;
            }
            carried = inSlot;
            slot.set(ItemStack.EMPTY);
            slot.onTake(player, carried);
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) {
                slot.set(carried);
                carried = ItemStack.EMPTY;
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                inSlot.grow(carried.getCount());
                slot.set(inSlot);
                carried = ItemStack.EMPTY;
            } else {
                slot.set(carried);
                carried = inSlot;
            }
        }
        slotsChanged(slot.container);
    }
}
