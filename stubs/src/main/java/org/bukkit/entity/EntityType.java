// Stand-in for the Bukkit API's entity types: the ones the stand-in server spawns.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(true), SKELETON(true), CREEPER(true), SPIDER(true), COW(false), PLAYER(false), DROPPED_ITEM(false);

    private final boolean monster;

    EntityType(boolean monster) {
        this.monster = monster;
    }

    public boolean isMonster() {
        return monster;
    }
}
