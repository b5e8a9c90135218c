// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding a row of stacks, saved as "Items".
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import java.util.Arrays;
import java.util.List;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    protected final ItemStack[] items;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Every slot is written in order, the empty ones too; Minecraft writes only the filled
        // slots, each with its slot number.
        output.store("Items", ItemStack.CODEC.listOf(), List.of(items));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        input.read("Items", ItemStack.CODEC.listOf()).ifPresent(saved -> saved.toArray(items));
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
