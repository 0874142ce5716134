// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** One entity deals damage to another. */
public class EntityDamageByEntityEvent implements Cancellable {
    private final Entity damager;
    private final double finalDamage;
    private boolean cancelled;

    /**
     * The damaged entity is dropped; Bukkit keeps it for getEntity.
     */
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

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
