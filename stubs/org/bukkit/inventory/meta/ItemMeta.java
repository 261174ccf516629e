// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.inventory.meta;

public class ItemMeta {
    private String displayName;

    public ItemMeta(String displayName) { this.displayName = displayName; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }
}
