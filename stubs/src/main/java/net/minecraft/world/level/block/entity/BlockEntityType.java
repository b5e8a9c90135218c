// Stand-in for Minecraft's BlockEntityType: the kind of a block entity, by name, and how to make one.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;
import java.util.function.BiFunction;

public record BlockEntityType<T extends BlockEntity>(String name, BiFunction<BlockPos, BlockState, T> factory) {
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>("furnace", FurnaceBlockEntity::new);
    public static final BlockEntityType<BlastFurnaceBlockEntity> BLAST_FURNACE = new BlockEntityType<>("blast_furnace", BlastFurnaceBlockEntity::new);
    public static final BlockEntityType<SmokerBlockEntity> SMOKER = new BlockEntityType<>("smoker", SmokerBlockEntity::new);
    public static final BlockEntityType<CrafterBlockEntity> CRAFTER = new BlockEntityType<>("crafter", CrafterBlockEntity::new);
    public static final BlockEntityType<CampfireBlockEntity> CAMPFIRE = new BlockEntityType<>("campfire", CampfireBlockEntity::new);

    public static BlockEntityType<?> byName(String name) {
        return List.of(FURNACE, BLAST_FURNACE, SMOKER, CRAFTER, CAMPFIRE).stream()
                .filter(type -> type.name.equals(name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No block entity type " + name));
    }

    public T create(BlockPos pos) {
        // Makes the block state from the type's name; Minecraft's create takes the state from the
        // caller.
        return factory.apply(pos, new BlockState(name));
    }
}
