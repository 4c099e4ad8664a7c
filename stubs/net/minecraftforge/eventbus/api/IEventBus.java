// Stand-in for Forge's event bus: listeners sorted by priority, cancellation honoured.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Forge's IEventBus is an interface, not a class.
 */
public class IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    /** Registers every static @SubscribeEvent method of the class. */
    public void register(Class<?> owner) {
        for (Method m : owner.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            add(m.getParameterTypes()[0], s.priority(), s.receiveCanceled(), e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    Throwable c = ex.getCause() != null ? ex.getCause() : ex;
                    if (c instanceof RuntimeException r) throw r;
                    if (c instanceof Error er) throw er;
                    throw new RuntimeException(c);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        add(type, priority, receiveCanceled, e -> listener.accept((T) e));
    }

    private void add(Class<?> type, EventPriority p, boolean receiveCanceled, Consumer<Event> call) {
        listeners.add(new Listener(type, p, receiveCanceled, call));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** Posts the event; returns true when it ended canceled. */
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type.isInstance(event) && (!event.isCanceled() || l.receiveCanceled)) l.call.accept(event);
        }
        return event.isCanceled();
    }
}
