// Stand-in for Minecraft's client: the font and the options the mod reads.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Options options = new Options();
    /** The client's player; the stand-in keeps the server's player object for it. */
    public ServerPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
