// Stand-in for Architectury's Platform: the game folder (system property fabric.gameDir, default run)
// and the loaded mods.
package dev.architectury.platform;

import net.fabricmc.loader.impl.ModList;

import java.nio.file.Path;
import java.util.Optional;

public final class Platform {
    private Platform() {
    }

    public static Path getGameFolder() {
        return Path.of(System.getProperty("fabric.gameDir", "run"));
    }

    public static Path getConfigFolder() {
        return getGameFolder().resolve("config");
    }

    public static Optional<Mod> getOptionalMod(String id) {
        return ModList.mods().stream()
                .filter(mod -> mod.get("id").getAsString().equals(id))
                .findFirst()
                .map(mod -> () -> mod.has("name") ? mod.get("name").getAsString() : id);
    }
}
