// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.command;

/** A command declared in plugin.yml, run by the executor the plugin sets. */
public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
