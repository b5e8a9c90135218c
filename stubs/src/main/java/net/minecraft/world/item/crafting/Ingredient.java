// Stand-in for Minecraft's Ingredient: the items one slot accepts.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    /**
     * An empty list is accepted here and then matches nothing; Minecraft rejects an empty
     * ingredient.
     */
    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    public static Ingredient of(List<Item> items) {
        return new Ingredient(items);
    }

    public Stream<Holder<Item>> items() {
        return items.stream().map(Holder::direct);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items.contains(stack.getItem());
    }
}
