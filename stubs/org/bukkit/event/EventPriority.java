// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.event;

/** Handlers are called in this order: NORMAL first, MONITOR last. */
public enum EventPriority {
    NORMAL, MONITOR
}
