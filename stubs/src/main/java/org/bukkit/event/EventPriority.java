// Stand-in for the Bukkit API's listener priorities, called in this order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
