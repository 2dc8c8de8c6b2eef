// Stand-in for a velocity vector.
package org.bukkit.util;

import java.util.Locale;

public class Vector {
    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        // Bukkit prints plain x,y,z without rounding.
        return String.format(Locale.US, "(%.3f, %.3f, %.3f)", x, y, z);
    }
}
