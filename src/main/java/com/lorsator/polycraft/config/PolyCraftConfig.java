/*
 * Holds PolyCraft's persisted settings and the YACL screen that edits them. CONFIG, built with the
 * polycraft id and buildScreen, owns the live instance that get returns, and the screen's bindings
 * read and write that instance's public fields directly. Two accessors derive runtime values:
 * visibleOptionCount passes the stored count through ConfigLimits, and recipeTypes builds an
 * IdFilter from the enabled and disabled type lists and caches it until either list changes. The
 * cache fields are transient and carry no SerialEntry, so they are never among the saved entries.
 */
package com.lorsator.polycraft.config;

import com.lorsator.lib.config.YaclConfig;
import com.lorsator.polycraft.core.ConfigLimits;
import com.lorsator.polycraft.core.IdFilter;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * PolyCraft's configuration, backed by YetAnotherConfigLib. Fields marked with
 * {@link dev.isxander.yacl3.config.v2.api.SerialEntry @SerialEntry} are saved to the config file.
 */
public class PolyCraftConfig {
    /**
     * Each field starts from its value in Defaults, so a new instance matches what the screen's
     * reset-to-default restores.
     */
    @SerialEntry
    public boolean detectOverlappingInputs = Defaults.DETECT_OVERLAPPING_INPUTS;
    @SerialEntry
    public int visibleOptions = Defaults.VISIBLE_OPTIONS;
    @SerialEntry
    public boolean rememberChoices = Defaults.REMEMBER_CHOICES;
    @SerialEntry
    public boolean showConflictBadge = Defaults.SHOW_CONFLICT_BADGE;
    /**
     * The default lists from List.of are immutable, so each is copied into an ArrayList that can
     * be edited in place.
     */
    @SerialEntry
    public List<String> enabledRecipeTypes = new ArrayList<>(Defaults.ENABLED_RECIPE_TYPES);
    @SerialEntry
    public List<String> disabledRecipeTypes = new ArrayList<>(Defaults.DISABLED_RECIPE_TYPES);
    @SerialEntry
    public boolean debugLogging = Defaults.DEBUG_LOGGING;

    /** Built {@link #recipeTypes()} filter, cached against the lists it was built from so it is rebuilt only when they change. */
    private transient List<String> filteredEnabled = List.of();
    /**
     * Snapshots of the lists the cached filter was built from; they start empty to match the empty
     * default lists.
     */
    private transient List<String> filteredDisabled = List.of();
    /**
     * With the default empty lists, the first recipeTypes call finds both lists equal to these
     * empty snapshots and returns ALLOW_ALL without building a filter.
     */
    private transient IdFilter recipeTypeFilter = IdFilter.ALLOW_ALL;

    /** The default values for all config values. */
    public static final class Defaults {
        public static final boolean DETECT_OVERLAPPING_INPUTS = false;
        public static final int VISIBLE_OPTIONS = ConfigLimits.DEFAULT_VISIBLE_OPTIONS;
        public static final boolean REMEMBER_CHOICES = true;
        public static final boolean SHOW_CONFLICT_BADGE = true;
        public static final List<String> ENABLED_RECIPE_TYPES = List.of();
        public static final List<String> DISABLED_RECIPE_TYPES = List.of();
        public static final boolean DEBUG_LOGGING = false;

        private Defaults() {
        }
    }

    /**
     * Screen building is deferred to buildScreen, which receives the instance to bind.
     */
    public static final YaclConfig<PolyCraftConfig> CONFIG = YaclConfig
        .builder(PolyCraftConfig.class, "polycraft")
        .screen(PolyCraftConfig::buildScreen)
        .build();

    /** The current config instance. */
    public static PolyCraftConfig get() {
        return CONFIG.instance();
    }

    /** The configured number of visible options, passed through {@link ConfigLimits#visibleOptions(int)}. */
    public int visibleOptionCount() {
        // The raw stored value is passed through unchanged to ConfigLimits, which produces the
        // returned count.
        return ConfigLimits.visibleOptions(visibleOptions);
    }

    /**
     * The recipe-type filter built from the enabled and disabled lists, rebuilt whenever those lists change.
     */
    public IdFilter recipeTypes() {
        // Compares by list contents, so a new list with the same entries causes no rebuild, while
        // adding "minecraft:*" does. The snapshots are copies, so in-place edits to the config
        // lists are also detected. List.copyOf throws NullPointerException if either list holds a
        // null entry.
        if (!enabledRecipeTypes.equals(filteredEnabled) || !disabledRecipeTypes.equals(filteredDisabled)) {
            filteredEnabled = List.copyOf(enabledRecipeTypes);
            filteredDisabled = List.copyOf(disabledRecipeTypes);
            recipeTypeFilter = new IdFilter(filteredEnabled, filteredDisabled);
        }
        return recipeTypeFilter;
    }

    /**
     * Builds the config screen, binding its options to the values in {@code config}.
     */
    private static YetAnotherConfigLib.Builder buildScreen(
        PolyCraftConfig defaults, PolyCraftConfig config, YetAnotherConfigLib.Builder builder
    ) {
        // Every binding takes a default used for reset, a getter and a setter on config. The list
        // setters copy newVal into a fresh ArrayList so the config owns its own mutable list. Each
        // initial value is the text a newly added list entry starts with. The slider range comes
        // from the ConfigLimits bounds, stepping by 1.
        return builder
            .title(Component.translatable("polycraft.config.title"))
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("polycraft.config.section.detection"))
                .option(Option.<Boolean>createBuilder()
                    .name(Component.translatable("polycraft.config.option.detectOverlappingInputs"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.detectOverlappingInputs.desc")))
                    .binding(Defaults.DETECT_OVERLAPPING_INPUTS, () -> config.detectOverlappingInputs, newVal -> config.detectOverlappingInputs = newVal)
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .option(ListOption.<String>createBuilder()
                    .name(Component.translatable("polycraft.config.option.enabledRecipeTypes"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.enabledRecipeTypes.desc")))
                    .binding(new ArrayList<>(Defaults.ENABLED_RECIPE_TYPES), () -> config.enabledRecipeTypes, newVal -> config.enabledRecipeTypes = new ArrayList<>(newVal))
                    .controller(StringControllerBuilder::create)
                    .initial("minecraft:*")
                    .build())
                .option(ListOption.<String>createBuilder()
                    .name(Component.translatable("polycraft.config.option.disabledRecipeTypes"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.disabledRecipeTypes.desc")))
                    .binding(new ArrayList<>(Defaults.DISABLED_RECIPE_TYPES), () -> config.disabledRecipeTypes, newVal -> config.disabledRecipeTypes = new ArrayList<>(newVal))
                    .controller(StringControllerBuilder::create)
                    .initial("othermod:some_type")
                    .build())
                .build())
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("polycraft.config.section.interface"))
                .option(Option.<Integer>createBuilder()
                    .name(Component.translatable("polycraft.config.option.visibleOptions"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.visibleOptions.desc")))
                    .binding(Defaults.VISIBLE_OPTIONS, () -> config.visibleOptions, newVal -> config.visibleOptions = newVal)
                    .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(ConfigLimits.MIN_VISIBLE_OPTIONS, ConfigLimits.MAX_VISIBLE_OPTIONS).step(1))
                    .build())
                .option(Option.<Boolean>createBuilder()
                    .name(Component.translatable("polycraft.config.option.showConflictBadge"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.showConflictBadge.desc")))
                    .binding(Defaults.SHOW_CONFLICT_BADGE, () -> config.showConflictBadge, newVal -> config.showConflictBadge = newVal)
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .build())
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("polycraft.config.section.misc"))
                .option(Option.<Boolean>createBuilder()
                    .name(Component.translatable("polycraft.config.option.rememberChoices"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.rememberChoices.desc")))
                    .binding(Defaults.REMEMBER_CHOICES, () -> config.rememberChoices, newVal -> config.rememberChoices = newVal)
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .option(Option.<Boolean>createBuilder()
                    .name(Component.translatable("polycraft.config.option.debugLogging"))
                    .description(OptionDescription.of(Component.translatable("polycraft.config.option.debugLogging.desc")))
                    .binding(Defaults.DEBUG_LOGGING, () -> config.debugLogging, newVal -> config.debugLogging = newVal)
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .build());
    }
}
