// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
