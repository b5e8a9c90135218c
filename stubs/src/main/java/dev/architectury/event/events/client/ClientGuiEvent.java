// Stand-in for Architectury's ClientGuiEvent: screen init and render.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public interface ClientGuiEvent {
    Event<ScreenInitPost> INIT_POST = EventFactory.createLoop();
    Event<ScreenRenderPost> RENDER_POST = EventFactory.createLoop();

    interface ScreenInitPost {
        void init(Screen screen, ScreenAccess access);
    }

    interface ScreenRenderPost {
        void render(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
    }

    /**
     * Empty in this stub; Architectury's ScreenAccess gives access to the screen's widgets.
     */
    interface ScreenAccess {
    }
}
