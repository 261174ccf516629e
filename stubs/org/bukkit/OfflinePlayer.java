// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A player known by name and UUID. As on a server in offline mode, the UUID comes from the name. */
public class OfflinePlayer {
    private final String name;
    private final UUID id;

    public OfflinePlayer(String name) {
        this(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public OfflinePlayer(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return id; }
}
