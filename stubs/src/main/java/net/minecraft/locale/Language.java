// Stand-in for Minecraft's Language: the en_us strings of every mod on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.impl.ModList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;

    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        try {
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            for (JsonObject mod : ModList.mods()) {
                // Reads only en_us files of listed mods from the class path, so the game's own
                // keys and other languages fall back to the key.
                for (URL url : Collections.list(loader.getResources("assets/" + mod.get("id").getAsString() + "/lang/en_us.json"))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            strings.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The string for a key, or the key itself when no language file has it. */
    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
