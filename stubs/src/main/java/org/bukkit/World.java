// Stand-in for a Minecraft world: flat (the highest block is always at y 64), with a time, a storm
// flag and the entities in it; dropped items become Item entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private long time;
    private boolean storm;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public int getHighestBlockYAt(int x, int z) {
        return 64;
    }

    /**
     * A fixed point, whereas Bukkit returns the world's own set spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 65, 0.5);
    }

    public LivingEntity spawnEntity(Location location, EntityType type) {
        return add(type.isMonster() ? new Monster(type, location) : new LivingEntity(type, location, 10));
    }

    public Item dropItem(Location location, ItemStack stack) {
        return add(new Item(location, stack));
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // Always offsets by half a block on each axis, where Bukkit adds a small random scatter.
        return dropItem(location.add(0.5, 0.5, 0.5), stack);
    }

    public void remove(Entity entity) {
        entities.remove(entity);
    }

    private <T extends Entity> T add(T entity) {
        entities.add(entity);
        return entity;
    }
}
