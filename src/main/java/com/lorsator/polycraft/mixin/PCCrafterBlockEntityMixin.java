/*
 * Gives each Crafter block entity its own PinMap, persisted with vanilla's data through
 * PinPersistence. Through PinHolder, other code reads the pins and reports changes, and a change
 * marks the block entity for saving. Both save and load inject at TAIL, after vanilla's own
 * fields.
 */
package com.lorsator.polycraft.mixin;

import com.lorsator.polycraft.core.PinMap;
import com.lorsator.polycraft.recipe.PinHolder;
import com.lorsator.polycraft.recipe.PinPersistence;

import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CrafterBlockEntity.class)
public class PCCrafterBlockEntityMixin implements PinHolder {
    @Unique
    private final PinMap polycraft$pins = new PinMap();

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void polycraft$save(ValueOutput output, CallbackInfo ci) {
        PinPersistence.save(output, this.polycraft$pins);
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void polycraft$load(ValueInput input, CallbackInfo ci) {
        PinPersistence.load(input, this.polycraft$pins);
    }

    @Override
    public PinMap polycraft$pins() {
        return this.polycraft$pins;
    }

    /**
     * Only setChanged is needed here, since the pins are the only extra data and they are written
     * on the next save.
     */
    @Override
    public void polycraft$pinsChanged() {
        ((CrafterBlockEntity) (Object) this).setChanged();
    }
}
