// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The players online, the scheduler and the listeners; prints what the players would see. */
public class Server {
    public final PrintStream out;
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    public Server(PrintStream out) { this.out = out; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

    public Player getPlayer(UUID id) { return online.get(id); }

    /**
     * Only an exact, case-ignoring name matches here. Bukkit's getPlayer(String) also falls back
     * to an online player whose name starts with the given text.
     */
    public Player getPlayer(String name) {
        for (Player p : online.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayer(name);
        return p != null ? p : new OfflinePlayer(name);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        return p != null ? p : new OfflinePlayer(null, id);
    }

    public void join(String name) {
        Player p = new Player(this, name);
        online.put(p.getUniqueId(), p);
        out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(p));
    }

    public void kick(Player p, String reason) {
        if (online.remove(p.getUniqueId()) != null) out.println("[kick " + p.getName() + "] " + reason);
    }

    public void chat(Player p, String message) {
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p);
        pluginManager.callEvent(e);
        if (!e.isCancelled()) out.println("<" + p.getName() + "> " + message);
    }

    public void click(Player p, int slot) {
        if (p.getOpenInventory() == null) out.println(p.getName() + " has no menu open");
        else pluginManager.callEvent(new InventoryClickEvent(p, p.getOpenInventory(), slot));
    }
}
