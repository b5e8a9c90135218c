/*
 * Performs common startup for the mod. init builds a memoized registrar lookup and loads the
 * config, raising the logger to debug if the config asks for it. It then initializes rules,
 * networking and furnace offers, hooks command registration and finally runs the registry helper.
 * Everything lives in static fields, so init must run before anything reads MANAGER or the config.
 */
package com.lorsator.polycraft;

import com.lorsator.lib.registries.ModRegistryHelper;
import com.lorsator.polycraft.command.PolyCraftCommand;
import com.lorsator.polycraft.config.PolyCraftConfig;
import com.lorsator.polycraft.network.FurnaceOffers;
import com.lorsator.polycraft.network.PolyCraftNetworking;
import com.lorsator.polycraft.rules.PolyCraftRules;
import com.google.common.base.Suppliers;
import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.registry.registries.RegistrarManager;

import java.util.function.Supplier;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public final class PolyCraftMod {
    /**
     * Null until init runs; afterwards a memoized supplier, so RegistrarManager.get is called only
     * once, on first use.
     */
    public static Supplier<RegistrarManager> MANAGER;

    public static final Logger LOGGER = LogManager.getLogger(ModInfo.MOD_ID);
    public static final ModRegistryHelper REGISTRY_HELPER = new ModRegistryHelper(ModInfo.MOD_ID, LOGGER);

    public static void init() {
        MANAGER = Suppliers.memoize(() -> RegistrarManager.get(ModInfo.MOD_ID));

        // The config must be loaded before the next line reads debugLogging from it.
        PolyCraftConfig.CONFIG.init();
        if (PolyCraftConfig.get().debugLogging) {
            Configurator.setLevel(LOGGER.getName(), Level.DEBUG);
        }
        PolyCraftRules.init();
        PolyCraftNetworking.init();
        FurnaceOffers.init();

        // Registers the command tree on every registration event, whatever the selection.
        CommandRegistrationEvent.EVENT.register((CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext ctx, Commands.CommandSelection selection) -> PolyCraftCommand.register(dispatcher));

        REGISTRY_HELPER.init();
    }
}
