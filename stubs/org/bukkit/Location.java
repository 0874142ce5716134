// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit;

/** A point in the world. */
public record Location(double x, double y, double z) {
}
