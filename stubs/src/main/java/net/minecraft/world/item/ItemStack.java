// Stand-in for Minecraft's ItemStack: an item and a count; items carry no components here.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.flag.FeatureFlagSet;

public final class ItemStack {
    public static final Item AIR = Item.byName("minecraft:air");
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);
    /** The item id, then the count; an empty stack is a lone count of 0. */
    public static final StreamCodec<FriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (!stack.isEmpty()) {
            buf.writeUtf(stack.item.toString());
        }
    }, buf -> {
        int count = buf.readVarInt();
        return count <= 0 ? EMPTY : new ItemStack(Item.byName(buf.readUtf()), count);
    });

    /** A saved stack: {"id": ..., "count": ...}; an empty stack is an empty object. */
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        JsonObject json = new JsonObject();
        if (!stack.isEmpty()) {
            json.addProperty("id", stack.item.toString());
            json.addProperty("count", stack.count);
        }
        return json;
    }, json -> json.getAsJsonObject().has("id")
            ? new ItemStack(Item.byName(json.getAsJsonObject().get("id").getAsString()), json.getAsJsonObject().get("count").getAsInt())
            : EMPTY);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == AIR || count <= 0;
    }

    /**
     * Always 64 here; Minecraft takes the limit from the item, so a tool, for example, stacks only
     * to 1.
     */
    public int getMaxStackSize() {
        return 64;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    /**
     * Gives the registry id as literal text; Minecraft gives a custom name if one is set,
     * otherwise the item's translated name.
     */
    public Component getHoverName() {
        return Component.literal(String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
    }

    /**
     * Always true here; Minecraft checks the item's required feature flags against the given set.
     */
    public boolean isItemEnabled(FeatureFlagSet features) {
        return true;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getCount() == b.getCount();
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : stack.item.toString().hashCode();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
