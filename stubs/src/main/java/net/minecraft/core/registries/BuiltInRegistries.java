// Stand-in for Minecraft's BuiltInRegistries: items exist by being named; recipe types are fixed.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Item::new);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = new Registry<>(null);

    private BuiltInRegistries() {
    }
}
