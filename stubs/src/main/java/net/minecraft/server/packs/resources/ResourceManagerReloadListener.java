// Stand-in for Minecraft's ResourceManagerReloadListener: told each time the server data is (re)loaded.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager manager);

    default String getName() {
        return getClass().getSimpleName();
    }
}
