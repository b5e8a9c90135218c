// Stand-in for Minecraft's CrafterBlockEntity: a 3x3 crafting grid kept in the world.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CrafterBlockEntity extends BaseContainerBlockEntity implements CraftingContainer {
    public CrafterBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CRAFTER, pos, state, 9);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Saves only the items; Minecraft also saves the disabled slots, the triggered flag and
        // the crafting ticks left.
        super.saveAdditional(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
    }

    @Override
    public int getWidth() {
        return 3;
    }

    @Override
    public int getHeight() {
        return 3;
    }
}
