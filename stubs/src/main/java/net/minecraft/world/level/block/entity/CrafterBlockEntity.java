// Stand-in for Minecraft's CrafterBlockEntity: a 3x3 crafting grid kept in the world.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import java.util.Arrays;
import java.util.List;

public class CrafterBlockEntity extends BlockEntity implements CraftingContainer {
    private final ItemStack[] items = new ItemStack[9];

    public CrafterBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CRAFTER, pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        output.store("Items", ItemStack.CODEC.listOf(), List.of(items));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        input.read("Items", ItemStack.CODEC.listOf()).ifPresent(saved -> saved.toArray(items));
    }

    @Override
    public int getWidth() {
        return 3;
    }

    @Override
    public int getHeight() {
        return 3;
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
