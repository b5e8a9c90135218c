// Stand-in for Architectury's RegistrarManager: a mod's handle on the game registries (nothing is
// registered through it here).
package dev.architectury.registry.registries;

public final class RegistrarManager {
    private RegistrarManager() {
    }

    public static RegistrarManager get(String modId) {
        return new RegistrarManager();
    }
}
