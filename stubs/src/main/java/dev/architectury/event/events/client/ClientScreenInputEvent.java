// Stand-in for Architectury's ClientScreenInputEvent: mouse and key input on a screen, before the screen sees it.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface ClientScreenInputEvent {
    /**
     * Architectury makes these with createEventResult, stopping at the first interrupting
     * listener; this stub uses createLoop.
     */
    Event<MouseClicked> MOUSE_CLICKED_PRE = EventFactory.createLoop();
    Event<MouseScrolled> MOUSE_SCROLLED_PRE = EventFactory.createLoop();
    Event<KeyPressed> KEY_PRESSED_PRE = EventFactory.createLoop();

    interface MouseClicked {
        EventResult mouseClicked(Minecraft client, Screen screen, MouseButtonEvent event, boolean doubleClick);
    }

    interface MouseScrolled {
        EventResult mouseScrolled(Minecraft client, Screen screen, double mouseX, double mouseY, double amountX, double amountY);
    }

    interface KeyPressed {
        EventResult keyPressed(Minecraft client, Screen screen, KeyEvent event);
    }
}
