// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** One entity deals damage to another. */
public class EntityDamageByEntityEvent {
    private final Entity damager;
    private final double finalDamage;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, double finalDamage) {
        this.damager = damager;
        this.finalDamage = finalDamage;
    }

    public Entity getDamager() {
        return damager;
    }

    public double getFinalDamage() {
        return finalDamage;
    }
}
