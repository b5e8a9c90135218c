// Stand-in for Minecraft's Inventory: only its owner is used here; stacks are put straight into menus.
package net.minecraft.world.entity.player;

public class Inventory {
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }
}
