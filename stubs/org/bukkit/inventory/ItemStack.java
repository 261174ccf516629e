// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    public void setDurability(short durability) { this.durability = durability; }

    public boolean hasItemMeta() { return meta != null; }

    /** A copy: changes reach the item through setItemMeta. */
    public ItemMeta getItemMeta() { return new ItemMeta(meta == null ? null : meta.getDisplayName()); }

    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
}
