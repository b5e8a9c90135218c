// Stand-in for Minecraft's RenderPipelines: names of the ways a GUI draws.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {
    }
}
