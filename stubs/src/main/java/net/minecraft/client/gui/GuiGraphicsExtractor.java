// Stand-in for Minecraft's GuiGraphicsExtractor: prints each draw call as a line of text instead of drawing it.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class GuiGraphicsExtractor {
    private final Consumer<String> out;

    public GuiGraphicsExtractor(Consumer<String> out) {
        this.out = out;
    }

    /** A texture of a mod (not of the game itself) must be on the class path, or the draw stops with an error. */
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        if (!texture.getNamespace().equals(Identifier.DEFAULT_NAMESPACE)
                && ClassLoader.getSystemResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        out.accept("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        out.accept("sprite " + sprite + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        out.accept("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " color " + Integer.toHexString(color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        out.accept("text \"" + text + "\" at " + x + "," + y);
    }

    public void item(ItemStack stack, int x, int y) {
        out.accept("item " + stack + " at " + x + "," + y);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        out.accept("tooltip at " + x + "," + y + ": " + lines.stream().map(Component::getString).collect(Collectors.joining(" / ")));
    }
}
