// Stand-in for Minecraft's Registry: values by id, ids by value; a registry with a factory makes a
// value the first time its id is named.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.jspecify.annotations.Nullable;

public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();
    private final @Nullable Function<Identifier, T> factory;

    public Registry(@Nullable Function<Identifier, T> factory) {
        this.factory = factory;
    }

    public synchronized T register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public synchronized @Nullable T getValue(Identifier id) {
        T value = byId.get(id);
        return value != null || factory == null ? value : register(id, factory.apply(id));
    }

    public synchronized @Nullable Identifier getKey(T value) {
        return byValue.get(value);
    }
}
