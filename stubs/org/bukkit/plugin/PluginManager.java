// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Calls the @EventHandler methods that take an event's type, in priority order. */
public class PluginManager {
    private static class Handler {
        final EventHandler annotation;
        final Listener listener;
        final Method method;

        Handler(EventHandler annotation, Listener listener, Method method) {
            this.annotation = annotation;
            this.listener = listener;
            this.method = method;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            // Only public methods are scanned here, while Bukkit also scans declared ones.
            if (h != null && m.getParameterCount() == 1) handlers.add(new Handler(h, listener, m));
        }
        handlers.sort(Comparator.comparing(h -> h.annotation.priority()));
    }

    public void callEvent(Event event) {
        for (Handler h : handlers) {
            // Cancelled events still reach handlers marked ignoreCancelled in this stub, unlike
            // Bukkit, which skips them.
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException ex) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + h.listener.getClass().getName());
                ex.getCause().printStackTrace();
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
