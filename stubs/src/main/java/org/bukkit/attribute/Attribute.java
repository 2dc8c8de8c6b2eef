// Stand-in for the Bukkit API's attributes: the one the plug-in reads.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
