// Stand-in for Minecraft's Item: an item exists by being named; it has no behaviour of its own.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }

    /** The item named by an id such as "minecraft:stone", made the first time it is named. */
    public static Item byName(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
