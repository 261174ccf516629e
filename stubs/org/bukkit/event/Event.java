// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.event;

/** Base of the events; the stand-in keeps the cancelled flag here for all of them. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
