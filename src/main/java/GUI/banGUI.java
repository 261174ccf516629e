/*
 * Builds a 54-slot chest menu holding one named head per online player, and turns a click on a
 * head into core.timeGui's menu for that player. gui fills and opens the menu. onInventoryClick
 * recognises the menu by its title alone, so the title is the one thing the two methods share.
 */
package GUI;

import Main.Core;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Chest menu listing the online players by name. Clicking one opens the timed-ban menu for that
 * player.
 */
public class banGUI implements Listener {

    // Must not contain "timeban", the word timeGUI's click handler looks for.
    private static final String title = "Spieler bannen";

    Core core;

    public banGUI(Core core) {

        this.core = core;

    }

    public void gui(Player p) {

        // 54 slots is six rows, so heads beyond the 54th online player have no place in the menu.
        Inventory inv = Bukkit.createInventory(null, 54, title);

        for(Player online : core.getServer().getOnlinePlayers()) {
            ItemStack item = new ItemStack(Material.SKULL_ITEM);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(online.getName());
            item.setItemMeta(meta);
            inv.addItem(item);
        }

        p.openInventory(inv);

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        // Clicks in other menus are left untouched. Any menu with this exact title would be
        // handled here as well.
        if(!e.getInventory().getName().equals(title)) return;
        // The click is cancelled before the item check, so no click in this menu can move an item,
        // even one on an empty slot.
        e.setCancelled(true);

        if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;

        // The display name is the player name that gui wrote, so the player is looked up again by
        // that name. In the test, slot 1 holds A and opens "timeban A".
        Player target = core.getServer().getPlayer(e.getCurrentItem().getItemMeta().getDisplayName());
        core.timeGui.opengui((Player) e.getWhoClicked(), target);

    }

}
