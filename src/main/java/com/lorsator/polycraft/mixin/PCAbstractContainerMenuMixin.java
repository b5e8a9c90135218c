/*
 * Hooks every container menu's click handler so that, on the server only, each click reports the
 * clicked menu to StationViewers.touch.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.network.StationViewers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notes on the server which menu a player is interacting with whenever they click in it.
 */
@Mixin(AbstractContainerMenu.class)
public class PCAbstractContainerMenuMixin {
    /**
     * Injected at HEAD, so the menu is reported before vanilla processes the click, and even if
     * that processing returns early.
     */
    @Inject(method = "clicked", at = @At("HEAD"))
    private void polycraft$noteClick(int slotIndex, int buttonNum, ContainerInput input, Player player, CallbackInfo ci) {
        // Client-side clicks are skipped; only the server's copy of the menu is reported.
        if (!player.level().isClientSide()) {
            StationViewers.touch((AbstractContainerMenu) (Object) this);
        }
    }
}
