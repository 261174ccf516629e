// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in's main class. Its config lives in plugins/<name>/config.yml. */
public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    /** Called by the host before onEnable. */
    public void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public Server getServer() { return server; }

    public PluginDescriptionFile getDescription() { return description; }

    private File configFile() { return new File(new File("plugins", description.getName()), "config.yml"); }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            try {
                // This stub takes no defaults from a bundled config.yml, unlike Bukkit, which adds
                // the jar's copy as defaults.
                config.load(configFile());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException ex) {
            System.err.println("Could not save config to " + configFile());
            ex.printStackTrace();
        }
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
