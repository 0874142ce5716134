// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** A task that the server runs on its tick clock. */
public abstract class BukkitRunnable implements Runnable {
    /**
     * Bukkit throws if already scheduled; here it reschedules.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }
}
