// Stand-in for Minecraft's ItemCombinerMenu: input slots combined into one result, the last slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    private final Player player;
    protected final SimpleContainer inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    protected ItemCombinerMenu(int containerId, Player player, int inputs) {
        super(containerId);
        this.player = player;
        this.inputSlots = new SimpleContainer(inputs);
        for (int i = 0; i < inputs; i++) {
            addSlot(new Slot(inputSlots, i, 8 + i * 18, 48));
        }
        // Minecraft's menu also adds the player's inventory slots after this one; here the result
        // slot is always last.
        addSlot(new ResultSlot(this, resultSlots, inputSlots, 98, 48));
    }

    public abstract void createResult();

    public int getResultSlot() {
        return slots.size() - 1;
    }

    @Override
    public void slotsChanged(Container container) {
        if (container == inputSlots) {
            createResult();
        }
    }
}
