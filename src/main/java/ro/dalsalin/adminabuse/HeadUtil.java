/*
 * Builds a player head for the given owner name; setItemMeta is needed because getItemMeta hands
 * back a copy.
 */
package ro.dalsalin.adminabuse;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class HeadUtil {

    private HeadUtil() {
    }

    public static ItemStack head(String owner) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwner(owner);
        head.setItemMeta(meta);
        return head;
    }
}
