// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

/** An online player: an offline-mode UUID from the name, vanilla experience, health and sounds heard. */
public class Player extends Entity {
    private final UUID uniqueId;
    private final AttributeInstance maxHealth = new AttributeInstance(20.0);
    private final List<String> sounds = new ArrayList<>();
    private double health = 20.0;
    private int totalExperience;

    public Player(String name, boolean op) {
        super(name, op);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Takes any value; Bukkit throws IllegalArgumentException outside zero to the maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void giveExp(int amount) {
        totalExperience += amount;
    }

    /**
     * A fixed point, unlike Bukkit, which gives the player's real position.
     */
    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    public List<String> getSounds() {
        return sounds;
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[" + getName() + "] (sound) " + sound);
    }
}
