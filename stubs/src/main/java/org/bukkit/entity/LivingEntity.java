// Stand-in for a living Minecraft entity: max-health attribute, health, potion effects and killer.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
    private final AttributeInstance maxHealth;
    private final List<PotionEffect> effects = new ArrayList<>();
    private double health;
    private Player killer;

    public LivingEntity(EntityType type, Location location, double maxHealth) {
        super(type, location);
        this.maxHealth = new AttributeInstance(maxHealth);
        this.health = maxHealth;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Any attribute gives max health; Bukkit returns the one asked for, or null.
        return maxHealth;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check; Bukkit throws outside zero to max health.
        this.health = health;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.removeIf(e -> e.getType() == effect.getType());
        return effects.add(effect);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public String toString() {
        return super.toString() + " " + health + "/" + maxHealth.getBaseValue() + " " + effects;
    }
}
