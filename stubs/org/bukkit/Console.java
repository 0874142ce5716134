// Stand-in server's console (not part of the server API; see README): loads the plugin, then reads
// lines from standard input and prints what players and the console receive.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load();
        System.out.println("join <name> [op] | hit <name> <damage> | <name> /<command> | /<command> | tick <n> | bar <name> | stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                    case "hit" -> server.getPluginManager().callEvent(new EntityDamageByEntityEvent(
                            server.getPlayer(words[1]), new Entity("Zombie", false), Double.parseDouble(words[2])));
                    case "tick" -> server.tick(Long.parseLong(words[1]));
                    case "bar" -> {
                        for (BossBar bar : server.getBossBars(server.getPlayer(words[1]))) {
                            System.out.printf("%s | %.2f | %s%n", ChatColor.stripColor(bar.getTitle()), bar.getProgress(), bar.getColor());
                        }
                    }
                    default -> {
                        boolean console = words[0].startsWith("/");
                        server.dispatch(console ? server.getConsoleSender() : server.getPlayer(words[0]),
                                console ? line : line.trim().substring(words[0].length()));
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
        server.stop();
    }
}
