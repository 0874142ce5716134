// Stand-in for the Minecraft server (not the real one; see README): it loads the plugin from
// plugin.yml and holds the players, events, commands, boss bars and tick clock.
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The running server; creating one makes it the server that Bukkit hands out. */
public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("console", true);
    private JavaPlugin plugin;
    private long currentTick;

    public Server() {
        Bukkit.server = this;
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    public JavaPlugin load() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Object declared = description.get("commands");
        if (declared instanceof Map<?, ?> names) {
            names.keySet().forEach(name -> commands.put((String) name, new Command()));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    /**
     * Tasks stay scheduled after onDisable here; Bukkit cancels a disabled plugin's tasks.
     */
    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** A player comes online and the join event is called. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Runs a typed command line such as "/level" or "addexp Alex 50" for the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        Command command = commands.get(words[0]);
        // A false return gives "Unknown command" here; Bukkit instead sends the command's usage
        // from plugin.yml.
        if (command == null || !command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage("Unknown command: /" + words[0]);
        }
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color);
        bossBars.add(bar);
        return bar;
    }

    /** The boss bars that the player sees. */
    public List<BossBar> getBossBars(Player player) {
        return bossBars.stream().filter(bar -> bar.getPlayers().contains(player)).toList();
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    /** Advances the clock, running each task whenever it falls due. */
    public void tick(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            tasks.forEach((task, due) -> {
                if (due[0] <= currentTick) {
                    due[0] = currentTick + due[1];
                    task.run();
                }
            });
        }
    }
}
