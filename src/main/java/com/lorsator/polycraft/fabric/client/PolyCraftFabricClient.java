/*
 * Fabric's client entry point; it hands client start-up straight to PolyCraftClient.init.
 */
package com.lorsator.polycraft.fabric.client;

import com.lorsator.polycraft.client.PolyCraftClient;

import net.fabricmc.api.ClientModInitializer;

public final class PolyCraftFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PolyCraftClient.init();
    }
}
