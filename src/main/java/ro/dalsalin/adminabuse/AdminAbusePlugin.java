/*
 * Wires the plugin together on enable. It copies the default config, looks up a Vault economy,
 * builds the EventManager, gameplay listener, admin panel and command handler, registers both
 * listeners and binds all four commands to the one handler. It also holds the random-enchant logic
 * used by the randenchant command and by the Enchant Frenzy event, and it stops any running event
 * without a broadcast on disable.
 */
package ro.dalsalin.adminabuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminAbusePlugin extends JavaPlugin {

    private final Random random = new Random();
    private Economy economy;
    private EventManager eventManager;
    private GameplayListener gameplayListener;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        setupEconomy();

        // The EventManager is built first because both listeners and the command handler take it.
        // gameplayListener must be assigned before any Blood Moon run asks for it through
        // getGameplayListener.
        this.eventManager = new EventManager(this);
        this.gameplayListener = new GameplayListener(this, eventManager);
        AdminPanelListener panelListener = new AdminPanelListener(eventManager);
        AdminAbuseCommands commands = new AdminAbuseCommands(this, panelListener, eventManager);

        Bukkit.getPluginManager().registerEvents(panelListener, this);
        Bukkit.getPluginManager().registerEvents(gameplayListener, this);

        // getCommand returns null for a name not declared in the plugin descriptor, so that
        // binding is skipped rather than failing enable.
        if (getCommand("adminabuse") != null) {
            getCommand("adminabuse").setExecutor(commands);
            getCommand("adminabuse").setTabCompleter(commands);
        }
        if (getCommand("chat") != null) {
            getCommand("chat").setExecutor(commands);
            getCommand("chat").setTabCompleter(commands);
        }
        if (getCommand("randenchant") != null) {
            getCommand("randenchant").setExecutor(commands);
            getCommand("randenchant").setTabCompleter(commands);
        }
        if (getCommand("eventinfo") != null) {
            getCommand("eventinfo").setExecutor(commands);
            getCommand("eventinfo").setTabCompleter(commands);
        }

        getLogger().info("ADMIN ABUSE enabled.");
    }

    @Override
    public void onDisable() {
        if (eventManager != null) {
            eventManager.stopEvent(false);
        }
    }

    /**
     * Leaves economy null when Vault is not installed or no provider is registered, so callers of
     * getEconomy must handle null.
     */
    private void setupEconomy() {
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
            economy = null;
            return;
        }
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        economy = rsp == null ? null : rsp.getProvider();
    }

    public Economy getEconomy() {
        return economy;
    }

    public GameplayListener getGameplayListener() {
        return gameplayListener;
    }

    /**
     * Accepts items by material name: tools and weapons by suffix, armour pieces by suffix, plus
     * three exact ranged weapon names. Null and AIR are rejected first.
     */
    public boolean isValidEnchantTarget(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }
        String n = item.getType().name();
        return n.endsWith("_SWORD") || n.endsWith("_AXE") || n.endsWith("_PICKAXE")
            || n.endsWith("_SHOVEL") || n.endsWith("_HOE")
            || n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS")
            || n.equals("BOW") || n.equals("CROSSBOW") || n.equals("TRIDENT");
    }

    /**
     * Picks uniformly among the enchantments whose canEnchantItem accepts the item, and with none
     * it leaves the item untouched. For an enchantment with max 5 the roll gives 1 to 5, and
     * stronger raises it by one, up to 6. addUnsafeEnchantment allows that level above the normal
     * maximum.
     */
    public void applyRandomEnchant(ItemStack item, boolean stronger) {
        List<Enchantment> valid = new ArrayList<>();
        for (Enchantment e : Enchantment.values()) {
            if (e.canEnchantItem(item)) {
                valid.add(e);
            }
        }
        if (valid.isEmpty()) {
            return;
        }
        Enchantment ench = valid.get(random.nextInt(valid.size()));
        int max = Math.max(1, ench.getMaxLevel());
        int level = 1 + random.nextInt(max);
        if (stronger) {
            level = Math.min(max + 1, level + 1);
        }
        item.addUnsafeEnchantment(ench, level);
    }
}
