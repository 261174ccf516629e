/*
 * Sets the plug-in up on enable and dispatches the chat, ban, unban, mute and unmute commands.
 * onEnable saves the config first, then creates the ban and mute handlers and both menus,
 * registers the listeners and starts banThread last. onCommand depends on the banGui field that
 * this setup fills, and banGUI's click handler depends on timeGui. chatActive is public state that
 * the chat command flips.
 */
package Main;

import GUI.banGUI;
import GUI.timeGUI;

import Handlers.onChat;
import Handlers.onJoinHandle;

import Threads.BanHandler;
import Threads.MuteHandle;
import Threads.MuteHandler;
import Threads.banThread;

import java.util.Arrays;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in class named in plugin.yml. It sets up the ban and mute files, registers the
 * listeners, starts the timed-ban countdown and answers the commands.
 */
public class Core extends JavaPlugin {

    public String prefix = "§7[§cChatClear§7] §r";
    public boolean chatActive = true;

    public banGUI banGui;
    public timeGUI timeGui;

    @Override
    public void onEnable() {

        // Saving first creates plugins/<name>/, where BanHandler and MuteHandle keep their files.
        getConfig().options().copyDefaults(true);
        saveConfig();

        new BanHandler(this);
        new MuteHandle(this);
        new MuteHandler(this);

        // Both menus exist before any listener is registered. banGUI's click handler reaches
        // timeGui through this Core, so timeGui must be set before the first click.
        banGui = new banGUI(this);
        timeGui = new timeGUI(this);

        getServer().getPluginManager().registerEvents(new onJoinHandle(this), this);
        getServer().getPluginManager().registerEvents(new onChat(this), this);
        getServer().getPluginManager().registerEvents(timeGui, this);
        getServer().getPluginManager().registerEvents(banGui, this);

        new banThread(this);
    }

    /**
     * A missing argument returns false, so the server shows the usage line from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // The name is lower-cased, so the equals checks and switch cases below need only
        // lower-case spellings.
        String name = cmd.getName().toLowerCase();

        if(name.equals("chat")) {
            chatActive = !chatActive;
            sender.sendMessage(prefix+"Der Chat ist jetzt "+(chatActive ? "§aaktiviert" : "§cdeaktiviert")+"§r.");
            return true;
        }

        // A bare /ban from a player opens the player menu. From any other sender it falls through
        // to the argument check and shows the usage.
        if(name.equals("ban") && args.length == 0 && sender instanceof Player) {
            banGui.gui((Player) sender);
            return true;
        }

        if(args.length == 0) return false;

        // getOfflinePlayer also returns players who are not online, so unban, mute and unmute can
        // name absent players. Ban looks the player up again and requires them to be online.
        OfflinePlayer target = getServer().getOfflinePlayer(args[0]);
        String uid = target.getUniqueId().toString();
        // The reason is every argument after the name, joined by spaces. For example, "mute A too
        // much spam" gives "too much spam". With only a name, it is the empty string, so mute and
        // ban check the length themselves.
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

        switch(name) {
            case "ban":
                if(args.length < 2) return false;
                Player p = getServer().getPlayer(args[0]);
                if(p == null) {
                    sender.sendMessage(prefix+args[0]+" ist nicht online.");
                    return true;
                }
                BanHandler.ban(p.getUniqueId().toString(), reason);
                sender.sendMessage(prefix+args[0]+" wurde gebannt.");
                return true;
            case "unban":
                // unban's result picks the reply. The test shows that a second unban of A answers
                // that A is not banned.
                if(BanHandler.unban(target)) sender.sendMessage(prefix+args[0]+" wurde entbannt.");
                else sender.sendMessage(prefix+args[0]+" ist nicht gebannt.");
                return true;
            case "mute":
                if(args.length < 2) return false;
                MuteHandle.mute(uid, reason);
                // onChat shows the reason from the config.
                getConfig().set(uid+".muteReason", reason);
                // saveConfig writes the new reason to config.yml straight away.
                saveConfig();
                sender.sendMessage(prefix+args[0]+" wurde gemuted.");
                return true;
            case "unmute":
                // The success reply is sent whether or not the player was muted.
                MuteHandle.demute(uid);
                sender.sendMessage(prefix+args[0]+" wurde entmuted.");
                return true;
        }

        // A command name that none of the cases match returns false, so the server shows its usage
        // line.
        return false;
    }

}
