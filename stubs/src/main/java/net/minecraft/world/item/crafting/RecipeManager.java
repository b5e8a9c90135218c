// Stand-in for Minecraft's RecipeManager: the datapacks' recipes, looked up in load order.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.jspecify.annotations.Nullable;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(List<RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    /**
     * Reads every recipe/*.json of the datapacks: crafting_shaped, crafting_shapeless, smelting, blasting,
     * smoking, campfire_cooking and smithing_transform. An ingredient is an item id or a list of them; a
     * result is {"id", "count"}. A file of another type, or one that cannot be read, is skipped.
     */
    public static RecipeManager fromResources(ResourceManager resources) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        resources.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring("recipe/".length(), file.getPath().length() - 5));
            try (var reader = resource.openAsReader()) {
                Recipe<?> recipe = parse(JsonParser.parseReader(reader).getAsJsonObject());
                if (recipe != null) {
                    recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe));
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Skipping recipe " + id + ": " + e);
            }
        });
        return new RecipeManager(recipes);
    }

    private static Recipe<?> parse(JsonObject json) {
        ItemStack result = json.has("result") ? stack(json.getAsJsonObject("result")) : ItemStack.EMPTY;
        // Every cooking type defaults to 200 ticks here; Minecraft defaults smelting to 200 but
        // blasting, smoking and campfire cooking to 100.
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200;
        return switch (json.get("type").getAsString().replace("minecraft:", "")) {
            case "crafting_shaped" -> {
                List<String> pattern = new ArrayList<>();
                json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
                // The first row fixes the width here; Minecraft rejects rows of differing length
                // and patterns wider or taller than three.
                int width = pattern.getFirst().length();
                List<Optional<Ingredient>> cells = new ArrayList<>();
                for (String row : pattern) {
                    for (char key : row.toCharArray()) {
                        cells.add(key == ' ' ? Optional.empty() : Optional.of(ingredient(json.getAsJsonObject("key").get(String.valueOf(key)))));
                    }
                }
                yield new ShapedRecipe(width, pattern.size(), cells, result);
            }
            case "crafting_shapeless" -> {
                List<Ingredient> ingredients = new ArrayList<>();
                // No count check here; Minecraft rejects a shapeless recipe with no ingredients or
                // with more than nine.
                json.getAsJsonArray("ingredients").forEach(element -> ingredients.add(ingredient(element)));
                yield new ShapelessRecipe(ingredients, result);
            }
            case "smelting" -> new SmeltingRecipe(ingredient(json.get("ingredient")), result, time);
            case "blasting" -> new BlastingRecipe(ingredient(json.get("ingredient")), result, time);
            case "smoking" -> new SmokingRecipe(ingredient(json.get("ingredient")), result, time);
            case "campfire_cooking" -> new CampfireCookingRecipe(ingredient(json.get("ingredient")), result, time);
            case "smithing_transform" -> new SmithingTransformRecipe(optional(json, "template"), ingredient(json.get("base")),
                    optional(json, "addition"), result);
            default -> null;
        };
    }

    private static Optional<Ingredient> optional(JsonObject json, String key) {
        return json.has(key) ? Optional.of(ingredient(json.get(key))) : Optional.empty();
    }

    private static Ingredient ingredient(JsonElement json) {
        // Each string is taken as one item id here; Minecraft also reads a string starting with #
        // as an item tag.
        List<Item> items = new ArrayList<>();
        (json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)).forEach(id -> items.add(Item.byName(id.getAsString())));
        return Ingredient.of(items);
    }

    private static ItemStack stack(JsonObject json) {
        return new ItemStack(Item.byName(json.get("id").getAsString()), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, null);
    }

    /** The hint is tried first, then every recipe of the type in load order. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeType<T> type, I input, Level level, @Nullable RecipeHolder<T> hint) {
        if (input.isEmpty()) {
            return Optional.empty();
        }
        if (hint != null && hint.value().matches(input, level)) {
            return Optional.of(hint);
        }
        return recipes.stream()
                .filter(holder -> holder.value().getType() == type && ((T) holder.value()).matches(input, level))
                .map(holder -> (RecipeHolder<T>) holder)
                .findFirst();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return recipes.stream().filter(holder -> holder.id().equals(key)).findFirst();
    }

    /** A lookup that tries the recipe it found last time first. */
    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        return new CachedCheck<>() {
            private @Nullable RecipeHolder<T> last;

            @Override
            public Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level) {
                Optional<RecipeHolder<T>> found = level.recipeAccess().getRecipeFor(type, input, level, last);
                found.ifPresent(holder -> last = holder);
                return found;
            }
        };
    }

    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level);
    }
}
