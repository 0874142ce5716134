// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/** Anyone who can type commands: keeps and prints what it is sent; an op has every permission. */
public class CommandSender {
    private final List<String> messages = new ArrayList<>();
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores the name: only ops pass, unlike Bukkit, where permission defaults and grants apply.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }
}
