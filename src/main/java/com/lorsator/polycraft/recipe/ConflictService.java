package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.PolyCraftMod;
import com.lorsator.polycraft.config.PolyCraftConfig;
import com.lorsator.polycraft.core.ChoiceResolver;
import com.lorsator.polycraft.core.ConflictDetector;
import com.lorsator.polycraft.core.PinMap;
import com.lorsator.polycraft.core.RecipeInfo;
import com.lorsator.polycraft.core.Rules;
import com.lorsator.polycraft.rules.PolyCraftRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;

import org.jspecify.annotations.Nullable;

/** The shared recipe lookup: find the input's conflicting recipes and decide which should run. */
public final class ConflictService {
    private ConflictService() {}

    /** One conflict group's choice: the options, which is running, and whether you can pin it. */
    public record Offer(String groupKey, List<Option> options, int selectedIndex, boolean pinnable, boolean pinned) {
        /**
         * Throws if selectedIndex is outside options, so the index must always come from this same
         * options list.
         */
        public Option selected() { return this.options.get(this.selectedIndex); }

        public Optional<Option> byId(String recipeId) {
            // Returns the first option with that id, or empty when no option has it.
            return this.options.stream().filter(o -> o.id().equals(recipeId)).findFirst();
        }
    }

    /**
     * The result is assembled from the actual input. The enabled flag is the acceptable
     * predicate's verdict on that result.
     */
    public record Option(RecipeHolder<?> holder, ItemStack result, boolean enabled) {
        public String id() { return RecipeIndex.recipeId(this.holder); }
    }

    /** The resolved recipe, plus the {@link Offer} to show (null when there's no real choice). */
    public record Selection<T extends Recipe<?>>(RecipeHolder<T> chosen, @Nullable Offer offer) {}

    /** {@link #select(ServerLevel, RecipeType, RecipeInput, RecipeHolder, Function, PinMap, Predicate)} with every result acceptable. */
    public static <I extends RecipeInput, T extends Recipe<I>> Optional<Selection<T>> select(
            ServerLevel level, RecipeType<T> type, I input, @Nullable RecipeHolder<T> vanillaPick,
            Function<String, Optional<String>> playerChoice, @Nullable PinMap pins
    ) {
        // Every option comes out enabled, because the predicate accepts every result.
        return select(level, type, input, vanillaPick, playerChoice, pins, result -> true);
    }

    /**
     * Resolve which recipe runs for {@code input} of {@code type}: vanilla's pick, or the conflict
     * resolution. {@code vanillaPick} is the recipe vanilla found (null if none). The {@code acceptable}
     * predicate marks each option as enabled or not, e.g. when its result wouldn't fit the output.
     * Empty result → play {@code vanillaPick} as-is.
     */
    public static <I extends RecipeInput, T extends Recipe<I>> Optional<Selection<T>> select(
            ServerLevel level, RecipeType<T> type, I input, @Nullable RecipeHolder<T> vanillaPick,
            Function<String, Optional<String>> playerChoice, @Nullable PinMap pins, Predicate<ItemStack> acceptable
    ) {
        // Any RuntimeException below falls back to vanilla's pick instead of breaking the station.
        try {
            PolyCraftConfig config = PolyCraftConfig.get();

            // PolyCraft stands aside if vanilla found no recipe, the input is empty, or this type isn't handled.
            if (vanillaPick == null || input.isEmpty() || !config.recipeTypes().test(RecipeIndex.typeId(type))) {
                return Optional.empty();
            }

            RecipeIndex index = RecipeIndex.of(level.recipeAccess());
            List<RecipeHolder<?>> all = index.recipes(type);
            // A type with fewer than two recipes can't have a conflict, so the per-recipe scan is
            // skipped.
            if (all.size() < 2) return Optional.empty();

            Rules rules = PolyCraftRules.current();
            List<Option> matches = new ArrayList<>();
            List<RecipeInfo> infos = new ArrayList<>();
            // matches and infos are filled in step, so entry i of one describes the same recipe as
            // entry i of the other.
            for (RecipeHolder<?> raw : all) {
                @SuppressWarnings("unchecked")
                RecipeHolder<T> recipe = (RecipeHolder<T>) raw;
                if (rules.isExcluded(RecipeIndex.recipeId(recipe))) continue;
                if (!recipe.value().matches(input, level)) continue;
                // A recipe that throws while assembling yields an empty stack and is skipped like
                // one with no result.
                ItemStack result = assembleSafely(recipe, input);
                if (result.isEmpty() || !result.isItemEnabled(level.enabledFeatures())) continue;
                // An unacceptable result is kept as a disabled option, so it still appears in the
                // offer.
                matches.add(new Option(recipe, result, acceptable.test(result)));
                infos.add(index.info(recipe, result));
            }
            // Nothing usable matched, so vanilla's pick stands.
            if (matches.isEmpty()) return Optional.empty();

            // The config chooses whether overlapping inputs count as a conflict, or only identical
            // ones.
            ConflictDetector.Mode mode = config.detectOverlappingInputs ? ConflictDetector.Mode.OVERLAPPING : ConflictDetector.Mode.IDENTICAL;
            Optional<ConflictDetector.Conflict> conflict = ConflictDetector.detect(infos, mode);

            // No conflict: run the first match, unless it's vanilla's own pick.
            if (conflict.isEmpty()) {
                @SuppressWarnings("unchecked")
                RecipeHolder<T> first = (RecipeHolder<T>) matches.getFirst().holder();

                // The first match can differ from vanilla's pick, for example when vanilla's pick
                // is excluded by the rules. Only then is an override returned.
                return first.equals(vanillaPick) ? Optional.empty() : Optional.of(new Selection<>(first, null));
            }

            // A real choice among the conflict's options, in the detector's order.
            ConflictDetector.Conflict found = conflict.get();
            List<Option> options = new ArrayList<>();
            // Options follow the detector's order. Ids the detector lists that aren't among the
            // matches are dropped.
            for (String id : found.optionIds()) {
                matches.stream().filter(o -> o.id().equals(id)).findFirst().ifPresent(options::add);
            }
            List<String> ids = options.stream().map(Option::id).toList();

            // Vanilla's pick stands when the resolver falls back to vanilla and it's among the options.
            ChoiceResolver.Resolution resolution = ChoiceResolver.resolve(
                    ids,
                    pins == null ? Optional.empty() : pins.get(found.groupKey()),
                    playerChoice.apply(found.groupKey()),
                    rules.packOrder(found.groupKey(), ids)
            );
            // When the source is vanilla but vanilla's pick isn't an option, the resolver's own id
            // is used.
            String selectedId = (
                                        ids.contains(RecipeIndex.recipeId(vanillaPick))
                                                && resolution.source() == ChoiceResolver.Source.VANILLA
                                ) ? RecipeIndex.recipeId(vanillaPick) : resolution.recipeId();

            // An offer is pinnable only when the station has a pin map. List.copyOf gives the
            // offer an unmodifiable list.
            Offer offer = new Offer(
                    found.groupKey(),
                    List.copyOf(options),
                    ids.indexOf(selectedId),
                    pins != null,
                    pins != null && pins.isPinned(found.groupKey())
            );

            @SuppressWarnings("unchecked")
            RecipeHolder<T> selected = (RecipeHolder<T>) offer.selected().holder();

            return Optional.of(new Selection<>(selected, offer));
        } catch (RuntimeException e) {
            // The failure is logged, and empty tells the caller to play vanilla's pick.
            PolyCraftMod.LOGGER.error("PolyCraft couldn't pick a recipe; using vanilla's", e);
            return Optional.empty();
        }
    }

    /**
     * Assembly failures are caught here so one faulty recipe doesn't abort the scan over every
     * recipe of the type.
     */
    private static <I extends RecipeInput, T extends Recipe<I>> ItemStack assembleSafely(RecipeHolder<T> holder, I input) {
        try {
            return holder.value().assemble(input);
        } catch (RuntimeException e) {
            return ItemStack.EMPTY;
        }
    }
}
