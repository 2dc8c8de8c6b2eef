// Stand-in for a dropped item entity; it keeps its velocity but nothing moves it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Item extends Entity {
    private final ItemStack stack;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean invulnerable;
    private int pickupDelay;

    public Item(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setPickupDelay(int ticks) {
        // The delay is only stored; nothing counts it down, unlike the game's pickup delay.
        this.pickupDelay = ticks;
    }

    @Override
    public String toString() {
        return super.toString() + " " + stack + " at " + getLocation() + " velocity " + velocity
            + (invulnerable ? " invulnerable" : "") + " pickup delay " + pickupDelay;
    }
}
