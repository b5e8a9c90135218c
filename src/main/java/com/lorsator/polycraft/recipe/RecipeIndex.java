package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.core.ConflictDetector;
import com.lorsator.polycraft.core.IdFilter;
import com.lorsator.polycraft.core.RecipeInfo;
import com.lorsator.polycraft.core.Signature;
import com.lorsator.polycraft.core.SignatureBuilder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SingleItemRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

/**
 * The loaded recipes grouped by type, with each recipe's conflict signature and helpers to build a synthetic
 * result from a recipe's first ingredient alternatives.
 *
 * <p>Built for a {@link RecipeManager} and reused until it's replaced, so signatures are memoized per recipe.
 */
public final class RecipeIndex {
    /**
     * There is one index at a time. Any other manager replaces it.
     */
    private static volatile RecipeIndex current;

    private final RecipeManager manager;
    /**
     * Recipe types are registry singletons, so they are keyed by identity.
     */
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new IdentityHashMap<>();
    /**
     * The map is concurrent, so computeIfAbsent can memoize from more than one thread.
     */
    private final Map<RecipeHolder<?>, Signature> signatures = new ConcurrentHashMap<>();

    private RecipeIndex(RecipeManager manager) {
        this.manager = manager;
        // Each list keeps getRecipes' order. ConflictService's "first match" depends on that
        // order.
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            this.byType.computeIfAbsent(holder.value().getType(), t -> new ArrayList<>()).add(holder);
        }
    }

    /** The index for {@code manager}, building it the first time or after the manager is replaced. */
    public static RecipeIndex of(RecipeManager manager) {
        // current is read once so the check and the return use the same index. Two threads may
        // both build one, and either result is valid for this manager.
        RecipeIndex index = current;
        if (index == null || index.manager != manager) {
            index = new RecipeIndex(manager);
            current = index;
        }

        return index;
    }

    public List<RecipeHolder<?>> recipes(RecipeType<?> type) {
        // An unknown type gets an empty immutable list.
        return this.byType.getOrDefault(type, List.of());
    }

    /**
     * The conflict signature for {@code holder}, memoized. Covers shaped, shapeless, single-input and smithing
     * recipes; other kinds get {@link Signature#unique}.
     */
    public Signature signature(RecipeHolder<?> holder) {
        return this.signatures.computeIfAbsent(holder, RecipeIndex::computeSignature);
    }

    /** Registry id of a recipe type as {@code "namespace:path"}. */
    public static String typeId(RecipeType<?> type) {
        Identifier key = BuiltInRegistries.RECIPE_TYPE.getKey(type);

        // Every unregistered type shares this one id when the config filters types.
        return key == null ? "unknown:unknown" : key.toString();
    }

    /** Id of a {@link RecipeHolder} as {@code "namespace:path"}. */
    public static String recipeId(RecipeHolder<?> holder) {
        return holder.id().identifier().toString();
    }

    /**
     * Opaque identity for a stack: its item id plus a hex hash of a single item with its components.
     */
    public static String resultKey(ItemStack stack) {
        // A count of 1 makes stacks that differ only in size share a key. The key has the form
        // "minecraft:stone#" followed by a hex hash.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + "#" + Integer.toHexString(ItemStack.hashItemAndComponents(stack.copyWithCount(1)));
    }

    /**
     * The recipe's id, conflict signature, {@linkplain #resultKey result key}, and the result's stack size.
     */
    public RecipeInfo info(RecipeHolder<?> holder, ItemStack result) {
        // The count is passed separately because the result key ignores it.
        return new RecipeInfo(recipeId(holder), this.signature(holder), resultKey(result), result.getCount());
    }

    /**
     * Every conflict among the loaded recipes of the allowed types, minus the excluded recipes. Recipes without
     * a synthetic result are skipped.
     */
    public List<ConflictDetector.Conflict> allConflicts(IdFilter allowedTypes, Predicate<String> excludedRecipe) {
        List<RecipeInfo> infos = new ArrayList<>();

        // IdentityHashMap iterates in no fixed order, hence the sort below.
        for (Map.Entry<RecipeType<?>, List<RecipeHolder<?>>> entry : this.byType.entrySet()) {
            if (!allowedTypes.test(typeId(entry.getKey()))) {
                continue;
            }

            for (RecipeHolder<?> holder : entry.getValue()) {
                if (excludedRecipe.test(recipeId(holder))) continue;

                // Recipes of unsupported kinds, or with an empty or failing result, add no info.
                syntheticResult(holder).ifPresent(result -> infos.add(this.info(holder, result)));
            }
        }

        // Order recipes by id so the result is deterministic.
        infos.sort((a, b) -> a.id().compareTo(b.id()));

        return ConflictDetector.detectAll(infos);
    }

    /** The recipe's synthetic result, assembled from each slot's first alternative, or empty if the recipe kind
     * isn't supported, the result is empty, or assembling throws. */
    public static Optional<ItemStack> syntheticResult(RecipeHolder<?> holder) {
        try {
            Recipe<?> recipe = holder.value();
            ItemStack result;

            // An empty cell becomes an empty stack, so the grid keeps exactly width × height
            // entries.
            if (recipe instanceof ShapedRecipe shaped) {
                List<ItemStack> grid = new ArrayList<>();
                for (Optional<Ingredient> slot : shaped.getIngredients()) {
                    grid.add(slot.map(RecipeIndex::firstStack).orElse(ItemStack.EMPTY));
                }

                result = shaped.assemble(CraftingInput.of(shaped.getWidth(), shaped.getHeight(), grid));
            } else if (recipe instanceof ShapelessRecipe shapeless) {
                // The input is one row with one slot per ingredient, so 3 ingredients give a 3 × 1
                // input.
                List<ItemStack> items = shapeless.placementInfo().ingredients().stream().map(RecipeIndex::firstStack).toList();

                result = shapeless.assemble(CraftingInput.of(items.size(), 1, items));
            } else if (recipe instanceof SingleItemRecipe single) {
                result = single.assemble(new SingleRecipeInput(firstStack(single.input())));
            } else if (recipe instanceof SmithingRecipe smithing) {
                // Absent template/addition slots become empty stacks.
                result = smithing.assemble(new SmithingRecipeInput(
                        smithing.templateIngredient().map(RecipeIndex::firstStack).orElse(ItemStack.EMPTY),
                        firstStack(smithing.baseIngredient()),
                        smithing.additionIngredient().map(RecipeIndex::firstStack).orElse(ItemStack.EMPTY)
                ));
            } else {
                return Optional.empty();
            }

            // An empty result is reported as absent, like an unsupported kind.
            return result.isEmpty() ? Optional.empty() : Optional.of(result);
        } catch (RuntimeException e) {
            // A recipe that fails to assemble on a synthetic input is skipped rather than crashing.
            return Optional.empty();
        }
    }

    private static Signature computeSignature(RecipeHolder<?> holder) {
        Recipe<?> recipe = holder.value();
        String type = typeId(recipe.getType());
        String id = recipeId(holder);

        // These cases cover the same kinds syntheticResult handles.
        if (recipe instanceof ShapedRecipe shaped) {
            List<String> slots = new ArrayList<>();
            for (Optional<Ingredient> slot : shaped.getIngredients()) {
                slots.add(slotKey(slot));
            }

            return SignatureBuilder.shaped(type, id, shaped.getWidth(), shaped.getHeight(), slots);
        }

        if (recipe instanceof ShapelessRecipe shapeless) {
            List<String> slots = new ArrayList<>();
            for (Ingredient ingredient : shapeless.placementInfo().ingredients()) {
                slots.add(ingredientKey(ingredient));
            }

            return SignatureBuilder.shapeless(type, id, slots);
        }

        if (recipe instanceof SingleItemRecipe single) {
            return SignatureBuilder.ordered(type, id, singletonList(ingredientKey(single.input())));
        }

        // Template, base and addition as ordered slots; an absent optional slot gets an empty key.
        if (recipe instanceof SmithingRecipe smithing) {
            List<String> slots = new ArrayList<>();
            slots.add(slotKey(smithing.templateIngredient()));
            slots.add(ingredientKey(smithing.baseIngredient()));
            slots.add(slotKey(smithing.additionIngredient()));

            return SignatureBuilder.ordered(type, id, slots);
        }

        return Signature.unique(type, id);
    }

    private static String slotKey(Optional<Ingredient> slot) {
        // An absent slot still takes a position, so smithing keeps template, base and addition at
        // fixed indices.
        return slot.isPresent() ? ingredientKey(slot.get()) : "";
    }

    private static String ingredientKey(Ingredient ingredient) {
        List<String> ids = new ArrayList<>();
        // The key is built from the ids of every item the ingredient accepts, in the ingredient's
        // own order.
        ingredient.items().forEach(item -> ids.add(BuiltInRegistries.ITEM.getKey(item.value()).toString()));

        return SignatureBuilder.ingredient(ids);
    }

    /** One item to stand in for a slot when building a synthetic input: the slot's first alternative.
     * Empty for a slot with none. */
    private static ItemStack firstStack(Ingredient ingredient) {
        // Only the first alternative is used, so the synthetic result reflects that item alone.
        return ingredient.items().findFirst().map(Holder::value).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }

    /** A mutable one-element list. */
    private static List<String> singletonList(String value) {
        List<String> list = new ArrayList<>(1);
        list.add(value);

        return list;
    }

}
