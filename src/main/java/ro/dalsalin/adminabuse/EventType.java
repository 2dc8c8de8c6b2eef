/*
 * Lists the four events, each with an English and a Romanian display name and an icon material.
 * The enum constant name is what the admin panel writes into its lore token and parses back.
 */
package ro.dalsalin.adminabuse;

import org.bukkit.Material;

public enum EventType {
    LUCKY_RAIN("Lucky Rain", "Ploaie Lucky", Material.NETHER_STAR),
    BLOOD_MOON("Blood Moon", "Luna Sangerie", Material.REDSTONE_BLOCK),
    ENCHANT_FRENZY("Enchant Frenzy", "Frenzie Enchant", Material.ENCHANTING_TABLE),
    DOUBLE_DROPS("Double Drops", "Drop Dublu", Material.DIAMOND_PICKAXE);

    private final String en;
    private final String ro;
    private final Material icon;

    EventType(String en, String ro, Material icon) {
        this.en = en;
        this.ro = ro;
        this.icon = icon;
    }

    public String getEn() {
        return en;
    }

    public String getRo() {
        return ro;
    }

    public Material getIcon() {
        return icon;
    }
}
