// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The stand-in host delivers it on its one thread, like every other event. */
public class AsyncPlayerChatEvent extends PlayerEvent {
    public AsyncPlayerChatEvent(Player player) { super(player); }
}
