// Stand-in for Minecraft's ServerPlayer: a player on the stand-in server, with a permission level.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return server.overworld();
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }
}
