// Stand-in for the maker's library com.lorsator.lib (not served here): a config class whose
// @SerialEntry fields are kept in config/<id>.json, with a YetAnotherConfigLib screen that a mods list
// opens by the config's id.
package com.lorsator.lib.config;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ExclusionStrategy;
import dev.architectury.platform.Platform;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class YaclConfig<T> {
    private static final Map<String, YaclConfig<?>> BY_ID = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getAnnotation(SerialEntry.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    private final Class<T> type;
    private final String id;
    private final ScreenBuilder<T> screen;
    private T instance;

    private YaclConfig(Class<T> type, String id, ScreenBuilder<T> screen) {
        this.type = type;
        this.id = id;
        this.screen = screen;
        this.instance = create();
    }

    @FunctionalInterface
    public interface ScreenBuilder<T> {
        YetAnotherConfigLib.Builder build(T defaults, T config, YetAnotherConfigLib.Builder builder);
    }

    public static <T> Builder<T> builder(Class<T> type, String id) {
        return new Builder<>(type, id);
    }

    /** The config registered under an id, as a mods list finds it. */
    public static Optional<YaclConfig<?>> byId(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    private T create() {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Config class " + type.getName() + " needs a public no-argument constructor", e);
        }
    }

    public Path file() {
        return Platform.getConfigFolder().resolve(id + ".json");
    }

    /** Reads the file, writing the defaults first where there is none, and registers the screen. */
    public void init() {
        try {
            if (Files.exists(file())) {
                instance = GSON.fromJson(Files.readString(file()), type);
            } else {
                instance = create();
                save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BY_ID.put(id, this);
    }

    public T instance() {
        return instance;
    }

    public void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(instance) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The screen's model, bound to the current instance and saving to the file. */
    public YetAnotherConfigLib generateScreen() {
        return screen.build(create(), instance, YetAnotherConfigLib.createBuilder().save(this::save)).build();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final String id;
        private ScreenBuilder<T> screen;

        private Builder(Class<T> type, String id) {
            this.type = type;
            this.id = id;
        }

        public Builder<T> screen(ScreenBuilder<T> screen) {
            this.screen = screen;
            return this;
        }

        public YaclConfig<T> build() {
            return new YaclConfig<>(type, id, screen);
        }
    }
}
