/*
 * Adds the gameplay effects of two timed events, and each handler first asks the EventManager
 * whether its event is active. While a Blood Moon runs, every monster that spawns is made
 * stronger, and a player who kills a monster is paid a random sum through the Vault economy. While
 * Double Drops runs, a broken block drops its items a second time. A metadata flag marks buffed
 * mobs, so calling buffBloodMoonMob again on the same mob does nothing.
 */
package ro.dalsalin.adminabuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GameplayListener implements Listener {
    private final AdminAbusePlugin plugin;
    private final EventManager events;
    private final Random random = new Random();

    public GameplayListener(AdminAbusePlugin plugin, EventManager events) {
        this.plugin = plugin;
        this.events = events;
    }

    /**
     * MONITOR priority with ignoreCancelled means this only reacts to spawns that other plugins
     * have not cancelled, and it does not try to change the outcome.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMonsterSpawn(CreatureSpawnEvent event) {
        if (!events.isEventActive(EventType.BLOOD_MOON)) {
            return;
        }
        if (!(event.getEntity() instanceof Monster monster)) {
            return;
        }
        buffBloodMoonMob(monster);
    }

    /**
     * Public, so other code can buff monsters that already exist, for example when a Blood Moon
     * starts. The "aa_bloodmoon" flag set at the end makes repeat calls do nothing.
     */
    public void buffBloodMoonMob(Monster mob) {
        if (mob.hasMetadata("aa_bloodmoon") || mob.isDead()) {
            return;
        }
        // Max health grows by 2.2 times and is capped at 200, so 20 becomes 44 and 100 becomes 200
        // rather than 220. Current health is then raised to match, so the mob starts at full
        // health.
        if (mob.getAttribute(Attribute.GENERIC_MAX_HEALTH) != null) {
            double current = mob.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
            mob.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(Math.min(current * 2.2, 200.0));
            mob.setHealth(mob.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        }
        // 20 * 60 * 20 = 24000 ticks, which is twenty minutes at 20 ticks per second. Amplifier 1
        // is level II and amplifier 0 is level I. The two false flags hide the particles and the
        // ambient marker.
        mob.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20 * 60 * 20, 1, false, false));
        mob.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20 * 60 * 20, 1, false, false));
        mob.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 20 * 60 * 20, 0, false, false));
        mob.setCustomName(ChatColor.RED + TinyText.tiny("blood moon " + mob.getType().name().toLowerCase()));
        // The name is set but not kept on show at all times.
        mob.setCustomNameVisible(false);
        mob.setMetadata("aa_bloodmoon", new FixedMetadataValue(plugin, true));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onKill(EntityDeathEvent event) {
        if (!events.isEventActive(EventType.BLOOD_MOON)) {
            return;
        }
        Player killer = event.getEntity().getKiller();
        if (killer == null) {
            return;
        }
        if (!(event.getEntity() instanceof Monster)) {
            return;
        }

        Economy eco = plugin.getEconomy();
        if (eco != null) {
            // The reward is min + random * (max - min). With the defaults 20 and 80 and a random
            // value of 0.5, that is 20 + 0.5 * 60 = 50.00. If no economy is hooked, no reward is
            // paid and no message is sent.
            double money = plugin.getConfig().getDouble("blood-moon.reward-min", 20.0) + random.nextDouble()
                    * (plugin.getConfig().getDouble("blood-moon.reward-max", 80.0)
                    - plugin.getConfig().getDouble("blood-moon.reward-min", 20.0));
            eco.depositPlayer(killer, money);
            MessageUtil.sendDual(killer,
                    "You earned $" + String.format("%.2f", money) + " for killing a Blood Moon mob.",
                    "Ai primit $" + String.format("%.2f", money) + " pentru un mob de Blood Moon.");
        }
    }

    /**
     * This runs after other plugins have decided, and only for breaks that were not cancelled. The
     * vanilla drops still happen, so spawning the same drops again doubles the yield.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        if (!events.isEventActive(EventType.DOUBLE_DROPS)) {
            return;
        }
        Player player = event.getPlayer();
        Block block = event.getBlock();
        if (block.getType() == Material.AIR) {
            return;
        }
        // The drops are worked out for the item in the main hand, so tools and enchantments shape
        // what is dropped again. Each stack is cloned before it is spawned.
        List<ItemStack> drops = new ArrayList<>(block.getDrops(player.getInventory().getItemInMainHand()));
        if (drops.isEmpty()) {
            return;
        }
        for (ItemStack drop : drops) {
            block.getWorld().dropItemNaturally(block.getLocation(), drop.clone());
        }
    }
}
