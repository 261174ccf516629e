// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml says: its name, main class, version and commands. */
public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream in) { yml = new Yaml().load(in); }

    public String getName() { return (String) yml.get("name"); }

    public String getMain() { return (String) yml.get("main"); }

    public String getVersion() { return String.valueOf(yml.get("version")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) yml.get("commands"); }
}
