// Stand-in for Minecraft's ValueInput: a block entity's saved fields, read back from a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public record ValueInput(JsonObject json) {
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement value = json.get(key);
        return value == null ? Optional.empty() : Optional.of(codec.decode(value));
    }

    public String getStringOr(String key, String fallback) {
        JsonElement value = json.get(key);
        return value == null ? fallback : value.getAsString();
    }

    public int getIntOr(String key, int fallback) {
        JsonElement value = json.get(key);
        // A value that is not a number throws here; Minecraft gives the fallback.
        return value == null ? fallback : value.getAsInt();
    }
}
