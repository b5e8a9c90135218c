// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public record MapCodec<A>(String name, Codec<A> codec, A defaultValue, boolean required) {
    public void encode(A value, JsonObject into) {
        into.add(name, codec.encode(value));
    }

    public A decode(JsonObject from) {
        JsonElement element = from.get(name);
        if (element == null) {
            if (required) {
                // A missing required key throws here, where the library returns an error
                // DataResult.
                throw new JsonParseException("No key " + name);
            }
            return defaultValue;
        }
        return codec.decode(element);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
