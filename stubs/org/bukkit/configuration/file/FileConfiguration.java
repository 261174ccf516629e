// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Values and defaults by dotted path. get falls back to the defaults; save writes the values, and
 * the defaults too when copyDefaults is on, as nested YAML.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() { return new Options(); }

    public void addDefault(String path, Object value) { defaults.put(path, value); }

    /**
     * Setting null here keeps the key, and save writes it out as null. Bukkit's set with a null
     * value removes the path instead.
     */
    public void set(String path, Object value) { values.put(path, value); }

    public Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public void load(File file) throws IOException {
        // A missing file leaves the values unchanged here, whereas Bukkit's load(File) throws
        // FileNotFoundException.
        if (!file.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object root = new Yaml().load(in);
            if (root instanceof Map) flatten("", (Map<?, ?>) root);
        }
    }

    private void flatten(String prefix, Map<?, ?> section) {
        for (Map.Entry<?, ?> e : section.entrySet()) {
            String path = prefix + e.getKey();
            if (e.getValue() instanceof Map) flatten(path + ".", (Map<?, ?>) e.getValue());
            else values.put(path, e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    public void save(File file) throws IOException {
        Map<String, Object> all = new LinkedHashMap<>();
        if (copyDefaults) all.putAll(defaults);
        all.putAll(values);
        Map<String, Object> root = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            String[] keys = e.getKey().split("\\.");
            Map<String, Object> section = root;
            for (int i = 0; i < keys.length - 1; i++) {
                section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
            }
            section.put(keys[keys.length - 1], e.getValue());
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, out);
        }
    }
}
