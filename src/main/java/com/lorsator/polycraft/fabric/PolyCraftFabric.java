/*
 * Fabric's common entry point; it hands start-up straight to PolyCraftMod.init.
 */
package com.lorsator.polycraft.fabric;

import com.lorsator.polycraft.PolyCraftMod;

import net.fabricmc.api.ModInitializer;

public final class PolyCraftFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        PolyCraftMod.init();
    }
}
