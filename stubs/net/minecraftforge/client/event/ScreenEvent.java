// Stand-in for Forge's screen events: a mouse button pressed inside a screen.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class MouseButtonPressed extends ScreenEvent {
        protected MouseButtonPressed(Screen screen) { super(screen); }

        /** Before the screen handles the press; cancelling stops the click. */
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen) { super(screen); }
        }
    }
}
