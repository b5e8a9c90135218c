/*
 * Checks the stream codecs of three network payloads: each value must decode back equal after
 * encoding, and hand-written buffers fix the order of the fields on the wire.
 */
package com.lorsator.polycraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * Encodes and decodes through one buffer; zero bytes left over shows that the decoder reads
     * exactly what the encoder wrote.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        assertEquals(0, buf.unwrap().readableBytes());
        return decoded;
    }

    @Test
    void selectAndPinPayloadsSurviveTheirCodecsInWireOrder() {
        // 300 exceeds 127, the largest one-byte VarInt, so the container id takes two bytes and
        // the multi-byte case is covered.
        var select = new SelectRecipePayload(300, "minecraft:crafting|shapeless:a:log", "a:planks");
        assertEquals(select, roundTrip(SelectRecipePayload.CODEC, select));
        var pin = new SetPinPayload(7, "group", true);
        assertEquals(pin, roundTrip(SetPinPayload.CODEC, pin));

        RegistryFriendlyByteBuf wire = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Wire order for a selection: a VarInt container id, then the two strings in constructor
        // order.
        wire.writeVarInt(300).writeUtf("g").writeUtf("a:r");
        assertEquals(new SelectRecipePayload(300, "g", "a:r"), SelectRecipePayload.CODEC.decode(wire));
        // The same buffer is reused, because the first decode has already consumed its bytes.
        wire.writeVarInt(5).writeUtf("g").writeBoolean(false);
        assertEquals(new SetPinPayload(5, "g", false), SetPinPayload.CODEC.decode(wire));
    }

    @Test
    void conflictOptionsSurviveTheirCodecInWireOrder() {
        var payload = new ConflictOptionsPayload(3, "g", 1, List.of(
            new ConflictOptionsPayload.Entry("a:one", new ItemStack(Item.byName("a:stick"), 4), true),
            new ConflictOptionsPayload.Entry("b:two", ItemStack.EMPTY, false)), true, false);
        var decoded = roundTrip(ConflictOptionsPayload.CODEC, payload);
        assertEquals(List.of("a:one", "b:two"), decoded.options().stream().map(ConflictOptionsPayload.Entry::recipeId).toList());
        // The stacks are compared with ItemStack.matches, which checks item and count, rather than
        // through the whole record.
        assertTrue(ItemStack.matches(payload.options().getFirst().result(), decoded.options().getFirst().result()));
        assertEquals(List.of(3, "g", 1, true, false), List.of(decoded.containerId(), decoded.groupKey(), decoded.selected(), decoded.pinnable(), decoded.pinned()));

        RegistryFriendlyByteBuf wire = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Wire order: container id, group key, selected index, option count, pinnable, pinned; -1
        // takes five VarInt bytes and still decodes as -1.
        wire.writeVarInt(9).writeUtf("g").writeVarInt(-1).writeVarInt(0).writeBoolean(false).writeBoolean(true);
        assertEquals(new ConflictOptionsPayload(9, "g", -1, List.of(), false, true), ConflictOptionsPayload.CODEC.decode(wire));
        assertTrue(ConflictOptionsPayload.none(9).isEmpty());
    }
}
