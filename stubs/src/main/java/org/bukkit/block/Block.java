// Stand-in for a block in a world; it drops one of itself, whatever the tool.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final Location location;
    private final Material type;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public List<ItemStack> getDrops(ItemStack tool) {
        return type == Material.AIR ? List.of() : List.of(new ItemStack(type));
    }
}
