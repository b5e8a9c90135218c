/*
 * Exposes the furnace menu's private container field, through a getter that Mixin generates, to
 * PolyCraft code.
 */
package com.lorsator.polycraft.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractFurnaceMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractFurnaceMenu.class)
public interface PCAbstractFurnaceMenuAccessor {
    @Accessor("container")
    Container polycraft$container();
}
