// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;

/** A plugin's main class, created by the server that loads it. */
public abstract class JavaPlugin {
    private final Server server = Bukkit.getServer();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    /** The command that plugin.yml declares under this name, or null. */
    public Command getCommand(String name) {
        return server.getCommand(name);
    }
}
