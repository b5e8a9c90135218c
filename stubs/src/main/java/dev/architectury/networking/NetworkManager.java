// Stand-in for Architectury's NetworkManager: client and server share one process, as in single player.
// A payload goes through its codec into a byte buffer and back, then to the receiver the other side
// registered. The client belongs to Minecraft.getInstance().player; other players have no client.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class NetworkManager {
    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }

    private record Receiver<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, ServerPlayer player) {
            // The payload is encoded and decoded in memory instead of sent, so the receiver runs
            // at once on the sender's thread.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T decoded = codec.decode(buf);
            receiver.receive(decoded, new PacketContext() {
                @Override
                public Player getPlayer() {
                    // For S2C too this is the ServerPlayer and queue runs on the server;
                    // Architectury gives a client receiver the client's player and queues on the
                    // client thread.
                    return player;
                }

                @Override
                public void queue(Runnable task) {
                    player.level().getServer().execute(task);
                }
            });
        }
    }

    private static final Map<Side, Map<CustomPacketPayload.Type<?>, Receiver<?>>> RECEIVERS = new EnumMap<>(Side.class);

    private NetworkManager() {
    }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(type, new Receiver<>(codec, receiver));
    }

    private static Receiver<?> receiver(Side side, CustomPacketPayload.Type<?> type) {
        return RECEIVERS.getOrDefault(side, Map.of()).get(type);
    }

    /** From the client to the server, as the client's player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Receiver<?> receiver = receiver(Side.C2S, payload.type());
        ServerPlayer player = Minecraft.getInstance().player;
        if (receiver == null || player == null) {
            throw new IllegalStateException("Nothing on the server receives " + payload.type().id());
        }
        receiver.deliver(payload, player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!canPlayerReceive(player, payload.type())) {
            throw new IllegalStateException(player.getScoreboardName() + " cannot receive " + payload.type().id());
        }
        receiver(Side.S2C, payload.type()).deliver(payload, player);
    }

    /** Only the client's own player receives, and only payloads its client registered. */
    public static boolean canPlayerReceive(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player == Minecraft.getInstance().player && receiver(Side.S2C, type) != null;
    }
}
