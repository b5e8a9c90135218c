// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), at which
// permission level; feedback is printed through the language file.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final @Nullable ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public PermissionSet permissions() {
        return PermissionSet.forLevel(permissionLevel);
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // Prints to the console and ignores broadcastToAdmins, where the game messages the source
        // itself and may tell operators.
        server.print(message.get().getString());
    }

    public void sendFailure(Component message) {
        server.print("error: " + message.getString());
    }
}
