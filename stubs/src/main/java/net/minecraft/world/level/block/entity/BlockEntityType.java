// Stand-in for Minecraft's BlockEntityType: the kind of a block entity, by name.
package net.minecraft.world.level.block.entity;

public record BlockEntityType<T extends BlockEntity>(String name) {
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>("furnace");
    public static final BlockEntityType<BlastFurnaceBlockEntity> BLAST_FURNACE = new BlockEntityType<>("blast_furnace");
    public static final BlockEntityType<SmokerBlockEntity> SMOKER = new BlockEntityType<>("smoker");
    public static final BlockEntityType<CrafterBlockEntity> CRAFTER = new BlockEntityType<>("crafter");
    public static final BlockEntityType<CampfireBlockEntity> CAMPFIRE = new BlockEntityType<>("campfire");
}
