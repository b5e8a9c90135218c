/*
 * Connects client GUI events to ConflictOverlay. After each screen init an overlay is built, and
 * after each render it draws on top. Mouse clicks, wheel scrolls and key presses are offered to
 * the overlay before the screen handles them.
 */
package com.lorsator.polycraft.client;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientScreenInputEvent;

public final class PolyCraftClient {
    private PolyCraftClient() {
    }

    public static void init() {
        ClientGuiEvent.INIT_POST.register((screen, access) -> ConflictOverlay.onInit(screen));
        ClientGuiEvent.RENDER_POST.register((screen, graphics, mouseX, mouseY, delta) -> ConflictOverlay.onRender(screen, graphics, mouseX, mouseY));

        // A true result interrupts the event so it is not passed on to the screen; false passes it
        // on. The wheel and key hooks follow the same rule.
        ClientScreenInputEvent.MOUSE_CLICKED_PRE.register((mc, screen, event, dbl) ->
            ConflictOverlay.onMouseClicked(screen, event.x(), event.y(), event.button())
                ? EventResult.interruptTrue()
                : EventResult.pass());

        // Only the vertical wheel amount is forwarded.
        ClientScreenInputEvent.MOUSE_SCROLLED_PRE.register((mc, screen, mx, my, dx, dy) ->
            ConflictOverlay.onMouseScrolled(screen, mx, my, dy)
                ? EventResult.interruptTrue()
                : EventResult.pass());

        ClientScreenInputEvent.KEY_PRESSED_PRE.register((mc, screen, event) ->
            ConflictOverlay.onKeyPressed(screen, event.key())
                ? EventResult.interruptTrue()
                : EventResult.pass());
    }
}
