// Stand-in for Paper's API: registers listeners and runs events. callEvent runs each @EventHandler whose
// parameter takes the event, in the order of EventPriority, skipping ignoreCancelled handlers once the
// event is cancelled; a handler that throws is logged and the rest still run.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Logger logger;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Logger logger) {
        this.logger = logger;
    }

    /**
     * Only public methods are scanned and the plugin argument is ignored, whereas Bukkit also
     * finds non-public handlers declared on the class and rejects a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, handler));
            }
        }
    }

    public void callEvent(Event event) {
        List<Handler> registered = List.copyOf(handlers);
        for (EventPriority priority : EventPriority.values()) {
            for (Handler handler : registered) {
                if (handler.annotation().priority() == priority
                        && handler.method().getParameterTypes()[0].isInstance(event)
                        && !(handler.annotation().ignoreCancelled() && event instanceof Cancellable cancellable
                                && cancellable.isCancelled())) {
                    try {
                        handler.method().invoke(handler.listener(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
                                + handler.listener().getClass().getSimpleName(), e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }
}
