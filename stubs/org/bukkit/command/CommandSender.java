// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
