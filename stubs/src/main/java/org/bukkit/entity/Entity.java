// Stand-in for a Minecraft entity: id, type, place, custom name and metadata.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;

public class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType type;
    private final Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private String customName;
    private boolean customNameVisible;
    private boolean dead;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        getWorld().remove(this);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    /**
     * One value per key whatever plugin sets it, unlike Bukkit, which keeps a value per owning
     * plugin under each key.
     */
    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + (customName == null ? "" : " \"" + ChatColor.stripColor(customName) + "\""
            + (customNameVisible ? "" : " (name hidden)")) + (metadata.isEmpty() ? "" : " tags " + metadata.keySet());
    }
}
