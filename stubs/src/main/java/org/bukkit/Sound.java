// Stand-in for the Bukkit API's sounds: the ones the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_BEEHIVE_ENTER, BLOCK_ANVIL_LAND, ENTITY_EXPERIENCE_ORB_PICKUP
}
