package com.lorsator.polycraft.rules;

import com.lorsator.polycraft.PolyCraftMod;
import com.lorsator.polycraft.core.Rules;
import com.lorsator.polycraft.recipe.PolyCraftEpoch;

import dev.architectury.platform.Platform;
import dev.architectury.registry.ReloadListenerRegistry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.jetbrains.annotations.NotNull;

/**
 * The user's curated ruleset. Two layers feed the merged {@link Rules}:
 *
 * <ul>
 *   <li><b>Config</b> — {@code config/polycraft/rules.json}. Scaffolded with an empty ruleset on
 *       first use.</li>
 *   <li><b>Datapack</b> — every {@code data/<namespace>/polycraft/rules/*.json} server-data
 *       resource, merged in identifier order; re-read on every resource reload.</li>
 * </ul>
 *
 * <p>{@link #current()} is volatile and swapped whole on every rebuild, so readers always see an
 * internally consistent snapshot.
 */
public final class PolyCraftRules {
    /** Resource path searched for datapack rule files. */
    private static final String DATAPACK_DIR = "polycraft/rules";
    /** The scaffold written when {@code config/polycraft/rules.json} doesn't exist yet. */
    private static final String DEFAULT_FILE = """
            {
              "priority": [],
              "exclude": [],
              "groups": {}
            }
            """;
    /** The curated ruleset from the config file. Updated by {@link #reloadConfigFile()}. */
    private static volatile Rules configRules = Rules.EMPTY;
    /** The curated ruleset from the datapack. Updated by the datapack reload listener. */
    private static volatile Rules datapackRules = Rules.EMPTY;
    /** {@code configRules.merge(datapackRules)}. Swapped whole so readers see a consistent snapshot. */
    private static volatile Rules merged = Rules.EMPTY;

    private PolyCraftRules() {}

    /**
     * The merged curated ruleset: config then datapack. Never null; {@link Rules#EMPTY} until the
     * first load.
     */
    public static Rules current() {
        return merged;
    }

    /**
     * {@code config/polycraft/rules.json}, resolved through {@code Platform.getConfigFolder()}.
     */
    public static Path configFile() {
        return Platform.getConfigFolder().resolve("polycraft").resolve("rules.json");
    }

    /**
     * Registers the datapack reload listener and performs the first config-file load.
     */
    public static void init() {
        final Identifier id = Identifier.fromNamespaceAndPath("polycraft", "rules");
        ReloadListenerRegistry.register(
            PackType.SERVER_DATA,
            new ResourceManagerReloadListener() {
                @Override
                public void onResourceManagerReload(@NotNull ResourceManager manager) {
                    reloadDatapackRules(manager);
                }

                @Override
                public @NotNull String getName() {
                    return id.toString();
                }
            },
            id
        );
        // The datapack layer stays EMPTY until the first server-data reload, so current() reflects
        // only the config file until then.
        reloadConfigFile();
    }

    /**
     * Reloads {@code config/polycraft/rules.json}: scaffolds the empty ruleset if the file is absent,
     * parses it, and rebuilds the merged snapshot. An unreadable file leaves the config layer empty
     * and warns.
     */
    public static void reloadConfigFile() {
        final Path file = configFile();
        try {
            // The scaffold is written only when the file is absent; an existing file is never
            // overwritten. createDirectories covers a missing config/polycraft folder.
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, DEFAULT_FILE, StandardCharsets.UTF_8);
            }
            configRules = Rules.parse(
                Files.readString(file, StandardCharsets.UTF_8),
                message -> PolyCraftMod.LOGGER.warn("rules.json: {}", message)
            );
        } catch (IOException e) {
            PolyCraftMod.LOGGER.warn("Couldn't read {}; using no config rules", file, e);
            // This resets to empty rather than keeping the previous config rules, so a read
            // failure after a successful load still drops them.
            configRules = Rules.EMPTY;
        }
        rebuild();
    }

    /**
     * Rebuilds the datapack layer from every {@code data/*\/polycraft/rules/*.json} resource, merged
     * in identifier order. Files that can't be read or parsed are skipped with a warning.
     */
    private static void reloadDatapackRules(final ResourceManager manager) {
        // TreeMap keyed by identifier: deterministic merge order.
        final Map<Identifier, Resource> found = new TreeMap<>(
            manager.listResources(DATAPACK_DIR, location -> location.getPath().endsWith(".json"))
        );
        // With no matching resources, the datapack layer ends up as EMPTY.
        Rules combined = Rules.EMPTY;
        for (final Map.Entry<Identifier, Resource> entry : found.entrySet()) {
            final Identifier id = entry.getKey();
            // Catching RuntimeException as well as IOException means a file that throws while
            // parsing is skipped alone. Since combined is reassigned only after parse succeeds,
            // rules merged from earlier files are kept.
            try (var reader = entry.getValue().openAsReader()) {
                final String text = reader.lines().collect(Collectors.joining("\n"));
                combined = combined.merge(
                    Rules.parse(text, message -> PolyCraftMod.LOGGER.warn("{}: {}", id, message))
                );
            } catch (IOException | RuntimeException e) {
                PolyCraftMod.LOGGER.warn("Couldn't read {}; skipping it", id, e);
            }
        }
        // The whole layer is replaced, so rules from files no longer in any datapack disappear on
        // the next reload.
        datapackRules = combined;
        rebuild();
    }

    /**
     * Recombines the config and datapack layers into one snapshot, swaps it in, and bumps
     * PolyCraft's epoch.
     */
    private static void rebuild() {
        // Config is the receiver and the datapack layer the argument; swapping them changes the
        // merge order.
        merged = configRules.merge(datapackRules);
        // The epoch is bumped only after merged is assigned, so anything reacting to the new epoch
        // already reads the new snapshot.
        PolyCraftEpoch.bump();
        PolyCraftMod.LOGGER.debug(
            "Rules: {} priority entries, {} excluded recipes, {} group defaults",
            merged.priority().size(), merged.exclude().size(), merged.groupDefaults().size()
        );
    }
}
