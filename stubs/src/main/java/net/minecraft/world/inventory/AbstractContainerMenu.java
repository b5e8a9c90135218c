// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open screen, on the server.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();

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

    /** Told when a container behind one of the slots changed. */
    public void slotsChanged(Container container) {
    }

    /** A left click puts the given stack into a slot, or takes a slot's stack when given none. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
    }

    public void removed(Player player) {
    }
}
