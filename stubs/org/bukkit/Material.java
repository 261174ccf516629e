// Stand-in for the Bukkit server API (see README): only what ChatClear calls; not the real API.
package org.bukkit;

public enum Material {
    AIR, BARRIER, SKULL_ITEM, WATCH, WOOD_AXE, WOOL
}
