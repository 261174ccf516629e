/*
 * Blocks chat from muted players and, while chat is switched off, from anyone lacking the bypass
 * permission. The mute check runs first, so a muted player sees the mute notice instead of the
 * chat-off notice.
 */
package Handlers;

import Main.Core;

import Threads.MuteHandle;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class onChat implements Listener {

    Core core;

    public onChat(Core core) {
        this.core = core;
    }

    /**
     * Runs at MONITOR priority and cancels there; the mute reason comes from the config key
     * uid.muteReason.
     */
    @EventHandler( priority = EventPriority.MONITOR )
    public void chatEvent(AsyncPlayerChatEvent e) {

        Player p = e.getPlayer();

        String uid = p.getUniqueId().toString();

        if(!p.hasPermission("ChatClear.BypassMute")) {
            if(MuteHandle.isMuted(uid)) {
                e.setCancelled(true);

                p.sendMessage(core.prefix+"Du wurdest gemuted! Grund: "+core.getConfig().getString(p.getUniqueId().toString()+".muteReason"));

                return;
            }
        }

        if(!p.hasPermission("ChatClear.BypassChatOff")) {
            if (!core.chatActive) {
                e.setCancelled(true);
                p.sendMessage(core.prefix+"Der chat ist momentan §cdeaktiviert§r.");

                return;
            }
        }

    }

}
