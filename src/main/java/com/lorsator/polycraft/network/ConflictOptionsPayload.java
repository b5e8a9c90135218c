/*
 * Wire format of the server-to-client message that lists a recipe conflict group for one open
 * container. Each entry carries a recipe id, its result stack and whether it may be chosen. The
 * selected index points into that list, and two flags tell whether the group can be pinned and is
 * pinned.
 */
package com.lorsator.polycraft.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public record ConflictOptionsPayload(
        int containerId,
        String groupKey,
        int selected,
        List<Entry> options,
        boolean pinnable,
        boolean pinned
) implements CustomPacketPayload {
    public record Entry(String recipeId, ItemStack result, boolean enabled) {
        /**
         * The field order here is the byte order on the wire, so the client and the server must
         * share this codec unchanged.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Entry::recipeId,
                ItemStack.STREAM_CODEC, Entry::result,
                ByteBufCodecs.BOOL, Entry::enabled,
                Entry::new
        );

        public String namespace() {
            // An id without a colon counts as the "minecraft" namespace: "create:gear" gives
            // "create", and "stone" gives "minecraft".
            int idx = recipeId.indexOf(':');
            return idx < 0 ? "minecraft" : recipeId.substring(0, idx);
        }
    }

    public static final Type<ConflictOptionsPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("polycraft", "conflict_options"));
    /**
     * Fields are written in the order listed, with container id and selected index as
     * variable-length ints.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConflictOptionsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ConflictOptionsPayload::containerId,
            ByteBufCodecs.STRING_UTF8, ConflictOptionsPayload::groupKey,
            ByteBufCodecs.VAR_INT, ConflictOptionsPayload::selected,
            Entry.CODEC.apply(ByteBufCodecs.list()), ConflictOptionsPayload::options,
            ByteBufCodecs.BOOL, ConflictOptionsPayload::pinnable,
            ByteBufCodecs.BOOL, ConflictOptionsPayload::pinned,
            ConflictOptionsPayload::new
    );

    /**
     * Clears the client's list for a container: empty group key, selected index -1, no options,
     * not pinnable or pinned.
     */
    public static ConflictOptionsPayload none(int containerId) {
        return new ConflictOptionsPayload(containerId, "", -1, List.of(), false, false);
    }

    /**
     * True for the none payload, since emptiness depends only on the option list.
     */
    public boolean isEmpty() {
        return options.isEmpty();
    }

    @NotNull
    @Override
    public Type<ConflictOptionsPayload> type() {
        return ID;
    }
}
