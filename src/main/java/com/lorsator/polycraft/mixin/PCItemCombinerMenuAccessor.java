/*
 * Exposes the private player field of anvil-style item combiner menus, through a getter that Mixin
 * generates, to PolyCraft code.
 */
package com.lorsator.polycraft.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemCombinerMenu.class)
public interface PCItemCombinerMenuAccessor {
    @Accessor("player")
    Player polycraft$player();
}
