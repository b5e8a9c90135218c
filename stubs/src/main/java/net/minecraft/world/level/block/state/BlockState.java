// Stand-in for Minecraft's BlockState: the block at a position, by name only.
package net.minecraft.world.level.block.state;

public record BlockState(String block) {
}
