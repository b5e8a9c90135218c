// Stand-in for Minecraft's RecipeType: the recipe kinds, registered by id.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    public static final RecipeType<SmeltingRecipe> SMELTING = register("smelting");
    public static final RecipeType<BlastingRecipe> BLASTING = register("blasting");
    public static final RecipeType<SmokingRecipe> SMOKING = register("smoking");
    public static final RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = register("campfire_cooking");
    /**
     * Minecraft also registers a stonecutting type, which this stub lacks.
     */
    public static final RecipeType<SmithingRecipe> SMITHING = register("smithing");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    private static <T extends Recipe<?>> RecipeType<T> register(String name) {
        RecipeType<T> type = new RecipeType<>(name);
        BuiltInRegistries.RECIPE_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}
