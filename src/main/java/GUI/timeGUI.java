/*
 * Builds an 18-slot chest menu for choosing how long to ban a target player, and handles clicks in
 * that menu. opengui draws a row of wool buttons around a clock that shows the chosen length, and
 * puts back and ban buttons in the second row. onInventoryClick changes the length, bans the
 * target or goes back, and otherwise redraws the menu. The chosen length lives in secs, keyed by
 * the clicking player, so it carries over between openings. The target is not kept in a field: it
 * is recovered from the menu title, which must stay "timeban " followed by the name.
 */
package GUI;

import Handlers.staticHandlers;

import Main.Core;

import Threads.BanHandler;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class timeGUI implements Listener{

    Core core;

    /**
     * Rebuilds the whole menu from secs on each call; the click handler calls it after each
     * change, so the clock shows the new total.
     */
    public void opengui(Player p, Player target) {

        if(target == null) return;
        if(p == null) return;
        // The title also acts as the lookup key: onInventoryClick matches "timeban" in it and
        // strips that word to find the target by name.
        Inventory inv = Bukkit.createInventory(null, 18, "timeban "+target.getName());

        ItemStack close = new ItemStack(Material.WOOD_AXE);
        ItemMeta closemeta = close.getItemMeta();
        closemeta.setDisplayName("tban");
        close.setItemMeta(closemeta);

        ItemStack back = new ItemStack(Material.BARRIER);
        ItemMeta backmeta = back.getItemMeta();
        backmeta.setDisplayName("Back");
        back.setItemMeta(backmeta);

        // A player's first opening starts at 60 seconds.
        if(secs.get(p) == null) secs.put(p, 60);

        // Splits the total into days, hours, minutes and seconds. For example, 3725 gives minutes
        // 62, hours 1 and d 0, then the remainders 5 s, 2 m and 1 h, shown as "0 - 1:2:5".
        int seconds = secs.get(p);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int d = hours / 24;

        seconds -= minutes*60;
        minutes -= hours * 60;
        hours -= d * 24;

        // Labels run inward from the edges. Left slots 0 to 3 get -1d, -1h, -1m, -1s and right
        // slots 5 to 8 get +1s, +1m, +1h, +1d. The text after the sign is the unit that the click
        // handler passes on.
        String rempre = "d";
        String addpre = "s";

        for(int idx=0; idx < 9; idx++) {

            // Slot 4 is kept for the clock.
            if(idx == 4) continue;

            ItemStack item = new ItemStack(Material.WOOL);
            ItemMeta meta = item.getItemMeta();

            if(idx < 4) {
                // Different wool data values set remove buttons apart from add buttons.
                item.setDurability((short) 14);
                meta.setDisplayName("-1"+rempre);
                switch(rempre) {
                    case "s":
                        break;
                    case "m":
                        rempre = "s";
                        break;
                    case "h":
                        rempre = "m";
                        break;
                    case "d":
                        rempre = "h";
                        break;
                }
            } else if(idx > 4) {
                item.setDurability((short) 5);
                meta.setDisplayName("+1"+addpre);
                switch(addpre) {
                    case "s":
                        addpre = "m";
                        break;
                    case "m":
                        addpre = "h";
                        break;
                    case "h":
                        addpre = "d";
                        break;
                    case "d":
                        break;

                }
            }

            item.setItemMeta(meta);

            inv.setItem(idx, item);

        }

        ItemStack current = new ItemStack(Material.WATCH);
        ItemMeta currentmeta = current.getItemMeta();
        currentmeta.setDisplayName(d+" - "+hours+":"+minutes+":"+seconds);
        current.setItemMeta(currentmeta);

        // Slots 9 and 17 are the first and last slots of the second row.
        inv.setItem(4, current);
        inv.setItem(9, back);
        inv.setItem(17, close);

        p.openInventory(inv);

    }

    public timeGUI(Core core) {

        this.core = core;

    }

    /**
     * Chosen ban length in seconds for each clicking player, read by both the menu and the click
     * handler.
     */
    HashMap<Player, Integer> secs = new HashMap<Player, Integer>();

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        // Any inventory whose title contains "timeban" is treated as this menu.
        if(e.getInventory().getName().contains("timeban")) {
            if (e.getCurrentItem() == null) return;
            if (e.getCurrentItem().getType() == Material.AIR) return;
            // Cancelling every click on a real item keeps items from being taken out of the menu.
            e.setCancelled(true);

            if(e.getCurrentItem().hasItemMeta()) {

                Player p = (Player) e.getWhoClicked();
                ItemMeta meta = e.getCurrentItem().getItemMeta();

                // The ban button reads the stored length and issues a timed ban through
                // BanHandler, which also tries to kick the target.
                if(meta.getDisplayName().equalsIgnoreCase("tban")) {
                    int time = secs.get(p);
                    String reason = core.prefix+"Du wurdest gebannt.";
                    // Looks the target up by the name left after stripping "timeban"; the ban is
                    // dropped if no player with that name is found.
                    Player kick = core.getServer().getPlayer(e.getInventory().getName().substring("timeban".length()).trim());
                    System.out.println(e.getInventory().getName().substring("timeban".length()).trim());

                    if(p == null) return;
                    if(kick == null) return;
                    BanHandler.ban(kick.getUniqueId().toString(), reason, time);

                    p.closeInventory();

                    return;
                }

                // Back hands control to banGui and skips the redraw.
                if(meta.getDisplayName().equalsIgnoreCase("back")) {
                    core.banGui.gui((Player) e.getWhoClicked());
                    return;
                }


                // Labels look like "+1m": cutting off the two-character prefix leaves the unit
                // string that is passed to staticHandlers.
                if(meta.getDisplayName().contains("+")) {
                    String unit = meta.getDisplayName().substring("+1".length());
                    int c = staticHandlers.addSecs(unit, secs.get(p));
                    secs.put(p, c);
                } else if(meta.getDisplayName().contains("-")) {
                    String unit = meta.getDisplayName().substring("-1".length());
                    int c = staticHandlers.remSecs(unit, secs.get(p));
                    // Clamps at zero, so repeated removals cannot push the total negative.
                    if(c < 0) c = 0;
                    secs.put(p, c);
                }

            }

            // Redraws after each other click, including clicks on items without meta, so the clock
            // reflects the updated total.
            opengui((Player) e.getWhoClicked(), Bukkit.getServer().getPlayer(e.getInventory().getName().substring("timeban".length()).trim()));

        }

    }

}
