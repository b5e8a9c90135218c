package com.lorsator.polycraft.data;

import com.lorsator.polycraft.config.PolyCraftConfig;
import com.lorsator.polycraft.core.ChoiceStore;
import com.lorsator.polycraft.recipe.PolyCraftEpoch;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Remembered recipe choices, stored as world-level saved data. The in-memory {@link ChoiceStore}
 * does the bookkeeping and enforces the per-player cap.
 */
public class PolyCraftChoices extends SavedData {
    /**
     * Per-player cap handed to the ChoiceStore, which enforces it; this class never counts entries
     * itself.
     */
    public static final int MAX_PER_PLAYER = 256;

    /** The on-disk shape: one {@code (group, recipe)} pair per remembered choice. */
    private record Entry(String group, String recipe) {
        /**
         * On-disk form of one remembered choice; both fields are required when decoding.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("group").forGetter(Entry::group),
            Codec.STRING.fieldOf("recipe").forGetter(Entry::recipe)
        ).apply(i, Entry::new));
    }

    /**
     * Player UUIDs are written as strings. A save without "players" decodes as an empty map, so it
     * loads with no remembered choices.
     */
    public static final Codec<PolyCraftChoices> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.unboundedMap(UUIDUtil.STRING_CODEC, Entry.CODEC.listOf()).optionalFieldOf("players", Map.of()).forGetter(PolyCraftChoices::toSaved)
    ).apply(i, PolyCraftChoices::new));

    /**
     * The no-arg constructor is used when no saved file exists yet. No game data fixer applies to
     * this mod's own data, so none is named.
     */
    public static final SavedDataType<PolyCraftChoices> TYPE = new SavedDataType<>(
        Identifier.fromNamespaceAndPath("polycraft", "choices"),
        PolyCraftChoices::new,
        CODEC,
        null
    );

    private final ChoiceStore store = new ChoiceStore(MAX_PER_PLAYER);

    public PolyCraftChoices() {
    }

    /**
     * Rebuilds per-player group-to-recipe maps in saved order. If one player's list repeats a
     * group, the later entry wins.
     */
    private PolyCraftChoices(Map<UUID, List<Entry>> choices) {
        Map<UUID, Map<String, String>> asMaps = new LinkedHashMap<>();
        choices.forEach((player, entries) -> {
            Map<String, String> own = new LinkedHashMap<>();
            entries.forEach(entry -> own.put(entry.group(), entry.recipe()));
            asMaps.put(player, own);
        });
        this.store.restore(asMaps);
    }

    public static PolyCraftChoices get(MinecraftServer server) {
        // Always read from the overworld's data storage, so every dimension shares one instance.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public Optional<String> choiceFor(UUID player, String groupKey) {
        // With rememberChoices off, lookups report nothing, but stored choices are kept.
        if (!PolyCraftConfig.get().rememberChoices) {
            return Optional.empty();
        }

        return this.store.get(player, groupKey);
    }

    public void choose(UUID player, String groupKey, String recipeId) {
        // With rememberChoices off, new choices are dropped and nothing is marked dirty.
        if (!PolyCraftConfig.get().rememberChoices) {
            return;
        }

        // Saving and the epoch bump happen only when the store reports true.
        if (this.store.set(player, groupKey, recipeId)) {
            this.setDirty();
            PolyCraftEpoch.bump();
        }
    }

    /** Forgets every choice of one player and returns how many choices were removed. */
    public int reset(UUID player) {
        int removed = this.store.clear(player);
        if (removed > 0) {
            this.setDirty();
            PolyCraftEpoch.bump();
        }

        return removed;
    }

    /** Forgets every player's choices and returns how many were removed. */
    public int resetAll() {
        int removed = this.store.clearAll();
        if (removed > 0) {
            this.setDirty();
            PolyCraftEpoch.bump();
        }

        return removed;
    }

    /**
     * Drops every choice whose recipe no longer exists and returns how many were removed.
     */
    public int prune(Predicate<String> recipeExists) {
        // Unlike reset and resetAll, pruning marks the data dirty but does not bump
        // PolyCraftEpoch.
        int removed = this.store.prune(recipeExists);
        if (removed > 0) {
            this.setDirty();
        }

        return removed;
    }

    /**
     * Getter for CODEC. It flattens the store's snapshot into one entry per group and keeps map
     * order.
     */
    private Map<UUID, List<Entry>> toSaved() {
        Map<UUID, List<Entry>> saved = new LinkedHashMap<>();
        this.store.snapshot().forEach((player, own) -> {
            List<Entry> entries = new ArrayList<>(own.size());
            own.forEach((group, recipe) -> entries.add(new Entry(group, recipe)));
            saved.put(player, entries);
        });

        return saved;
    }
}
