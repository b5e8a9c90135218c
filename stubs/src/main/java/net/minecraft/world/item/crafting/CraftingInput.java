// Stand-in for Minecraft's CraftingInput: a width x height grid of stacks, row by row.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        return new CraftingInput(width, height, List.copyOf(items));
    }

    /** The grid trimmed to the bounding box of its filled cells, as the crafting grid hands it on. */
    public static CraftingInput ofPositioned(int width, int height, List<ItemStack> items) {
        int top = height, bottom = -1, left = width, right = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!items.get(y * width + x).isEmpty()) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        List<ItemStack> trimmed = new ArrayList<>();
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                trimmed.add(items.get(y * width + x));
            }
        }
        return bottom < 0 ? new CraftingInput(0, 0, List.of()) : of(right - left + 1, bottom - top + 1, trimmed);
    }

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    public ItemStack getItem(int x, int y) {
        return items.get(y * width + x);
    }

    @Override
    public int size() {
        return items.size();
    }
}
