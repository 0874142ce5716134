// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.event;

/** The order in which handlers are called, first to last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
