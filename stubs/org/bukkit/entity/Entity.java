// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Any entity in the world, such as a mob that is hit. */
public class Entity extends CommandSender {
    public Entity(String name, boolean op) {
        super(name, op);
    }
}
