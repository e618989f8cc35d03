// Stand-in for Forge's BusBuilder: listeners run in the order they were added, each for the events
// its parameter type accepts.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BusBuilder {
    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new Bus(); }

    private record Listener(Class<?> type, Consumer<Event> call) {}

    private static class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> type = statics ? (Class<?>) target : target.getClass();
            for (Method m : type.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(receiver, e);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> consumer) {
            // The event type of a lambda is not readable here, so a call whose argument the lambda
            // itself refuses (a cast failing in its own frame) means the event is not for it.
            listeners.add(new Listener(Event.class, e -> {
                try {
                    ((Consumer<Event>) consumer).accept(e);
                } catch (ClassCastException ex) {
                    if (!ex.getStackTrace()[0].getClassName().equals(Bus.class.getName())) throw ex;
                }
            }));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
            // Priority and receiveCancelled are ignored here; Forge orders listeners by priority
            // and skips cancelled events unless receiveCancelled is true.
            listeners.add(new Listener(eventType, e -> ((Consumer<Event>) consumer).accept(e)));
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : List.copyOf(listeners)) {
                if (l.type.isInstance(event)) l.call.accept(event);
            }
            return event.isCanceled();
        }
    }
}
