// Stand-in for the Bukkit API's Location: a world and a point in it.
package org.bukkit;

import java.util.Locale;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /**
     * Returns a new Location; Bukkit's add moves this one and returns it.
     */
    public Location add(double dx, double dy, double dz) {
        return new Location(world, x + dx, y + dy, z + dz);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "(%.1f, %.1f, %.1f)", x, y, z);
    }
}
