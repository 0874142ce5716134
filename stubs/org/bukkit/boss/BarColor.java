// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.boss;

public enum BarColor {
    GREEN, YELLOW, PURPLE
}
