// Stand-in for Minecraft's Screen: a screen of the given size.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public int width = 427;
    public int height = 240;
}
