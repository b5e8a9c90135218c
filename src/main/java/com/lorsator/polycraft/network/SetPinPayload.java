/*
 * Client-to-server request to pin or unpin a conflict group in the container with the given id. No
 * recipe id is sent: pinning uses the option the server currently marks as selected, and false
 * unpins the group.
 */
package com.lorsator.polycraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record SetPinPayload(int containerId, String groupKey, boolean pinned)
        implements CustomPacketPayload {
    public static final Type<SetPinPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("polycraft", "set_pin"));
    /**
     * Fields are written in record order: container id as a variable-length int, group key as a
     * UTF-8 string, then the pin flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetPinPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetPinPayload::containerId,
            ByteBufCodecs.STRING_UTF8, SetPinPayload::groupKey,
            ByteBufCodecs.BOOL, SetPinPayload::pinned,
            SetPinPayload::new
    );

    @NotNull
    @Override
    public Type<SetPinPayload> type() {
        return ID;
    }
}
