/*
 * Kicks players who have an entry in BanHandler's ban file as they join. Otherwise it registers
 * per-player config defaults, spy off and private messages on, and saves the config.
 */
package Handlers;

import Main.Core;

import Threads.BanHandler;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onJoinHandle implements Listener {

    private final Core core;

    public onJoinHandle(Core core)
    {
        this.core = core;
    }

    @EventHandler(priority= EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e)
    {
        FileConfiguration config = this.core.getConfig();

        String uid = e.getPlayer().getUniqueId().toString();

        // getReason assumes an entry exists, so it is only reached after isBanned succeeds.
        if(BanHandler.isBanned(uid)) {
            // Reasons are stored with & in place of §, so translating & codes restores their
            // colours.
            e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', BanHandler.getReason(uid)));
            return;
        }

        config.addDefault(uid + ".spy", false);
        config.addDefault(uid + ".receivePMs", true);
        this.core.saveConfig();
    }

}
