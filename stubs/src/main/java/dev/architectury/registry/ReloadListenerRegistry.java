// Stand-in for Architectury's ReloadListenerRegistry: listeners the server runs at each data (re)load.
package dev.architectury.registry;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReloadListenerRegistry {
    private static final List<ResourceManagerReloadListener> SERVER_DATA = new CopyOnWriteArrayList<>();

    private ReloadListenerRegistry() {
    }

    public static void register(PackType type, ResourceManagerReloadListener listener, Identifier id) {
        if (type == PackType.SERVER_DATA) {
            SERVER_DATA.add(listener);
        }
    }

    /** Runs every server data listener, in registration order. */
    public static void reloadServerData(ResourceManager manager) {
        SERVER_DATA.forEach(listener -> listener.onResourceManagerReload(manager));
    }
}
