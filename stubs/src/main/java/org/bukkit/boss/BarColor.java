// Stand-in for the Bukkit API's boss-bar colours.
package org.bukkit.boss;

public enum BarColor {
    YELLOW
}
