// Stand-in for Minecraft's CraftingContainer: a grid container that gives a crafting input.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

import java.util.ArrayList;
import java.util.List;

public interface CraftingContainer extends Container {
    int getWidth();

    int getHeight();

    default CraftingInput asCraftInput() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            items.add(getItem(i));
        }
        return CraftingInput.ofPositioned(getWidth(), getHeight(), items);
    }
}
