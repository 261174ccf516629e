// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An online player. An op has every permission, anyone else none. */
public class Player extends OfflinePlayer implements CommandSender {
    private final Server server;
    private boolean op;
    private Inventory open;

    public Player(Server server, String name) {
        super(name);
        this.server = server;
    }

    public void setOp(boolean op) { this.op = op; }

    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) { server.out.println("[to " + getName() + "] " + message); }

    /**
     * No kick event is fired here, unlike Bukkit, and kicking a player who is not online prints
     * nothing.
     */
    public void kickPlayer(String reason) { server.kick(this, reason); }

    public Inventory getOpenInventory() { return open; }

    public void openInventory(Inventory inv) {
        open = inv;
        StringBuilder b = new StringBuilder("[menu " + getName() + "] " + inv.getName());
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack item = inv.getItem(slot);
            if (item != null && item.hasItemMeta()) b.append(" | ").append(slot).append(": ").append(item.getItemMeta().getDisplayName());
        }
        server.out.println(b);
    }

    public void closeInventory() { open = null; }
}
