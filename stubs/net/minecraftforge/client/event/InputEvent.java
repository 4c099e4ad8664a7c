// Stand-in for Forge's client input events: keys, mouse buttons, the wheel and the use/attack triggers.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A key went down (action 1) or up (0); posted after the key mappings heard it. */
    public static class Key extends InputEvent {
        private final int key, scanCode;

        public Key(int key, int scanCode, int action) {
            this.key = key;
            this.scanCode = scanCode;
        }

        public int getKey() { return key; }

        public int getScanCode() { return scanCode; }
    }

    /** The wheel turned with no screen open; cancelling keeps the hotbar where it is. */
    public static class MouseScrollingEvent extends InputEvent {
        private final double delta;

        public MouseScrollingEvent(double delta) { this.delta = delta; }

        public double getScrollDelta() { return delta; }
    }

    public static class MouseButton extends InputEvent {
        private final int button, action;

        protected MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() { return button; }

        public int getAction() { return action; }

        /** Before the game handles the button; cancelling stops it. */
        public static class Pre extends MouseButton {
            public Pre(int button, int action) { super(button, action); }
        }
    }

    /** The use or attack key fired; cancelling stops the action. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private boolean swingHand = true;

        public void setSwingHand(boolean swing) { swingHand = swing; }

        public boolean shouldSwingHand() { return swingHand; }
    }
}
