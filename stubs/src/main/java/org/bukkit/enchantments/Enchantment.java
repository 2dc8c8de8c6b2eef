// Stand-in for the Bukkit API's enchantments: a few real ones with their real maximum levels and
// the items each fits (a name ending in a "_" target, or equal to a plain one).
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
    DAMAGE_ALL(5, "_SWORD", "_AXE"),
    DIG_SPEED(5, "_PICKAXE", "_SHOVEL", "_AXE", "_HOE"),
    PROTECTION_ENVIRONMENTAL(4, "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"),
    ARROW_DAMAGE(5, "BOW"),
    QUICK_CHARGE(3, "CROSSBOW"),
    LOYALTY(3, "TRIDENT"),
    DURABILITY(3, "_SWORD", "_AXE", "_PICKAXE", "_SHOVEL", "_HOE", "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS",
        "BOW", "CROSSBOW", "TRIDENT");

    private final int maxLevel;
    private final String[] targets;

    Enchantment(int maxLevel, String... targets) {
        this.maxLevel = maxLevel;
        this.targets = targets;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchantItem(ItemStack item) {
        String name = item.getType().name();
        for (String target : targets) {
            if (target.startsWith("_") ? name.endsWith(target) : name.equals(target)) {
                return true;
            }
        }
        return false;
    }
}
