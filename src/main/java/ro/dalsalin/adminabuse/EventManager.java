/*
 * Runs at most one timed server event at a time. startEvent first clears any current event, then
 * records the type and end time, shows a boss bar to the players online at that moment and
 * announces the start. It then schedules a once-per-second timer that updates the bar and action
 * bar and ends the event when time is up, plus an effect task chosen by type. stopEvent cancels
 * both tasks, removes the bar and resets the state, so every start and stop goes through the same
 * cleanup.
 */
package ro.dalsalin.adminabuse;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class EventManager {

    private final AdminAbusePlugin plugin;
    private final Random random = new Random();

    private EventType activeType;
    /**
     * Wall-clock end time in milliseconds, or 0 when no event runs.
     */
    private long endAt;
    private BossBar bossBar;
    private BukkitTask timerTask;
    private BukkitTask effectTask;

    public EventManager(AdminAbusePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A non-positive length is rejected before the running event is touched, so the old event
     * keeps going.
     */
    public boolean startEvent(EventType type, int minutes, String starter) {
        if (minutes <= 0) {
            return false;
        }
        stopEvent(false);

        activeType = type;
        // 60L makes the product a long, so large minute counts do not overflow int. For example, 5
        // minutes gives now + 300000 ms.
        endAt = System.currentTimeMillis() + (minutes * 60L * 1000L);

        bossBar = Bukkit.createBossBar(
            ChatColor.YELLOW + TinyText.tiny(type.getEn()),
            BarColor.YELLOW,
            BarStyle.SEGMENTED_10
        );
        for (Player p : Bukkit.getOnlinePlayers()) {
            bossBar.addPlayer(p);
        }

        MessageUtil.broadcastDual(
            type.getEn() + " started for " + minutes + " minutes by " + starter,
            type.getRo() + " a inceput pentru " + minutes + " minute de la " + starter
        );
        MessageUtil.titleAll(type.getEn() + " STARTED", type.getRo() + " ACTIV");

        // Runs every 20 ticks, about once a second, starting immediately. Progress is remaining
        // time over the full length, clamped to 0..1, so with 10 minutes and 150000 ms left the
        // bar shows 0.25. When time runs out, the timer ends the event with an announcement.
        timerTask = new BukkitRunnable() {
            @Override
            public void run() {
                long remaining = endAt - System.currentTimeMillis();
                if (remaining <= 0L) {
                    stopEvent(true);
                    cancel();
                    return;
                }

                double progress = Math.max(0D, Math.min(1D, remaining / (double) (minutes * 60L * 1000L)));
                bossBar.setProgress(progress);

                String mmss = formatTime((int) (remaining / 1000L));
                bossBar.setTitle(ChatColor.YELLOW + TinyText.tiny(type.getEn()) + ChatColor.GOLD + " [" + mmss + "]");
                MessageUtil.actionBarAll(type.getEn() + " active " + mmss, type.getRo() + " activ " + mmss);
            }
        }.runTaskTimer(plugin, 0L, 20L);

        startEffectTask(type);
        return true;
    }

    public void stopEvent(boolean announce) {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (effectTask != null) {
            effectTask.cancel();
            effectTask = null;
        }
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
        // The end message is sent only when asked for and only if an event was actually running.
        // The state is cleared in either case.
        if (announce && activeType != null) {
            MessageUtil.broadcastDual(
                activeType.getEn() + " ended.",
                activeType.getRo() + " s-a incheiat."
            );
        }
        activeType = null;
        endAt = 0L;
    }

    /**
     * Each type gets its own interval: Lucky Rain every 30 ticks, Blood Moon every 100 ticks, and
     * Enchant Frenzy every 120 ticks after a 60-tick delay. Double Drops schedules nothing here.
     */
    private void startEffectTask(EventType type) {
        if (type == EventType.LUCKY_RAIN) {
            effectTask = new BukkitRunnable() {
                @Override
                public void run() {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        dropLuckyAround(p);
                    }
                }
            }.runTaskTimer(plugin, 0L, 30L);
            return;
        }

        if (type == EventType.BLOOD_MOON) {
            effectTask = new BukkitRunnable() {
                @Override
                public void run() {
                    for (World world : Bukkit.getWorlds()) {
                        // Time and weather are set again on each run, so every world stays at
                        // night in a storm for the whole event. Every Monster present is passed to
                        // the gameplay listener.
                        world.setTime(18000L);
                        world.setStorm(true);
                        for (Entity e : world.getEntities()) {
                            if (e instanceof Monster) {
                                plugin.getGameplayListener().buffBloodMoonMob((Monster) e);
                            }
                        }
                    }
                }
            }.runTaskTimer(plugin, 0L, 100L);
            return;
        }

        if (type == EventType.ENCHANT_FRENZY) {
            effectTask = new BukkitRunnable() {
                @Override
                public void run() {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        ItemStack hand = p.getInventory().getItemInMainHand();
                        if (plugin.isValidEnchantTarget(hand)) {
                            plugin.applyRandomEnchant(hand, true);
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                                new TextComponent(
                                    ChatColor.YELLOW + TinyText.tiny("enchant frenzy boosted your item")
                                ));
                        }
                    }
                }
            }.runTaskTimer(plugin, 60L, 120L);
        }
    }

    private void dropLuckyAround(Player player) {
        Location base = player.getLocation();
        World world = base.getWorld();
        if (world == null) {
            return;
        }

        // nextInt(81) - 40 spreads the drop from -40 to +40 blocks on each axis, so a player at
        // x=100 can get x from 60 to 140. The item spawns 20 blocks above the highest block at
        // that spot.
        int x = base.getBlockX() + random.nextInt(81) - 40;
        int z = base.getBlockZ() + random.nextInt(81) - 40;
        int y = world.getHighestBlockYAt(x, z) + 20;

        ItemStack drop = randomLuckyItem();
        Location spawn = new Location(world, x + 0.5D, y, z + 0.5D);
        Item item = world.dropItem(spawn, drop);
        // The velocity sends the item down at 0.8 with horizontal jitter under 0.075 either way.
        // The dropped item is also made invulnerable and given a 10-tick pickup delay.
        item.setVelocity(new Vector((random.nextDouble() - 0.5D) * 0.15D, -0.8D, (random.nextDouble() - 0.5D) * 0.15D));
        item.setInvulnerable(true);
        item.setPickupDelay(10);
    }

    private ItemStack randomLuckyItem() {
        List<ItemStack> pool = Arrays.asList(
            new ItemStack(Material.DIAMOND, 12),
            new ItemStack(Material.EMERALD, 10),
            new ItemStack(Material.NETHERITE_INGOT, 1),
            new ItemStack(Material.ENCHANTED_GOLDEN_APPLE, 1),
            new ItemStack(Material.TOTEM_OF_UNDYING, 1),
            new ItemStack(Material.DIAMOND_BLOCK, 1),
            new ItemStack(Material.GOLDEN_APPLE, 5)
        );

        // Each pool entry is equally likely, and cloning keeps later changes off the list's own
        // stack.
        ItemStack chosen = pool.get(random.nextInt(pool.size())).clone();
        if (chosen.getType().name().contains("SWORD") || chosen.getType().name().contains("AXE")) {
            chosen.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 5);
        }
        return chosen;
    }

    public boolean isEventActive(EventType type) {
        return activeType == type;
    }

    public EventType getActiveType() {
        return activeType;
    }

    /**
     * Returns whole seconds left, rounded down and never below 0, and 0 when no event is active.
     */
    public long getRemainingSeconds() {
        if (activeType == null) {
            return 0L;
        }
        return Math.max((endAt - System.currentTimeMillis()) / 1000L, 0L);
    }

    /**
     * Splits seconds into zero-padded minutes and seconds, so 125 becomes 02:05.
     */
    private String formatTime(int total) {
        int mm = total / 60;
        int ss = total % 60;
        return String.format(Locale.US, "%02d:%02d", mm, ss);
    }
}
