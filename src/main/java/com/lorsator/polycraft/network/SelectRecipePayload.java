/*
 * Client-to-server request to select one recipe id within a conflict group of the container with
 * the given id. applySelection honours it only if that container is still open and the id is an
 * enabled option of the stored offer.
 */
package com.lorsator.polycraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record SelectRecipePayload(int containerId, String groupKey, String recipeId)
        implements CustomPacketPayload {
    public static final Type<SelectRecipePayload> ID = new Type<>(Identifier.fromNamespaceAndPath("polycraft", "select_recipe"));
    /**
     * Fields are written in record order: container id as a variable-length int, then the group
     * key and recipe id as UTF-8 strings.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectRecipePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SelectRecipePayload::containerId,
            ByteBufCodecs.STRING_UTF8, SelectRecipePayload::groupKey,
            ByteBufCodecs.STRING_UTF8, SelectRecipePayload::recipeId,
            SelectRecipePayload::new
    );

    @NotNull
    @Override
    public Type<SelectRecipePayload> type() {
        return ID;
    }
}
