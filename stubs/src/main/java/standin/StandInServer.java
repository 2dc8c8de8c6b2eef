// Stand-in for a Minecraft server (no terrain, mob AI, physics or networking): one flat world, a
// "Vault" plug-in with an in-memory economy, the plug-in jars of plugins/ loaded by their
// plugin.yml, 20 ticks a second, and typed lines from standard input (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

    private StandInServer() {
    }

    /** Vault's economy as the stand-in server offers it: a balance per player name. */
    public static final class Bank implements Economy {
        private final Map<String, Double> balances = new HashMap<>();

        @Override
        public void depositPlayer(Player player, double amount) {
            balances.merge(player.getName(), amount, Double::sum);
        }

        public double getBalance(Player player) {
            return balances.getOrDefault(player.getName(), 0.0);
        }
    }

    public static Server start(boolean withVault) {
        Server server = new Server();
        Bukkit.setServer(server);
        server.worlds.add(new World("world"));
        if (withVault) {
            // Vault here is only a plug-in name with an economy registered under it; no Vault jar,
            // classes or commands are loaded.
            Plugin vault = () -> "Vault";
            server.pluginManager.addPlugin(vault);
            server.servicesManager.register(Economy.class, new Bank(), vault);
        }
        return server;
    }

    /** Loads and enables the plug-in whose plugin.yml and classes the loader holds. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Command> commands = new HashMap<>();
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((command, entry) ->
            commands.put(command, new Command(command, String.valueOf(entry.getOrDefault("usage", "/" + command)))));
        plugin.init(name, new File(pluginsFolder, name), commands);
        Bukkit.getServer().commands.putAll(commands);
        Bukkit.getPluginManager().addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    public static void stop() {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin instanceof JavaPlugin javaPlugin) {
                javaPlugin.onDisable();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = start(true);
        File plugins = new File("plugins");
        File[] jars = plugins.listFiles((dir, file) -> file.endsWith(".jar"));
        // Jars load in the order listFiles gives, with no regard to plugin.yml dependencies, which
        // Bukkit uses to order loading.
        for (File jar : jars == null ? new File[0] : jars) {
            load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), plugins);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the end of input stops the server, as below
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Stand-in server running; type lines, or stop.");
        for (long next = System.currentTimeMillis();; next += 50) {
            server.scheduler.tick();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    stop();
                    System.out.println("Server stopped.");
                    return;
                }
                try {
                    run(server, line);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }

    /** Runs one typed line, as the README lists them. */
    public static void run(Server server, String line) {
        String[] w = line.trim().split("\\s+");
        World world = server.worlds.get(0);
        String rest = String.join(" ", Arrays.copyOfRange(w, Math.min(2, w.length), w.length));
        switch (w[0]) {
            case "" -> { }
            // Joining fires no join event, unlike Bukkit's PlayerJoinEvent, so plug-ins learn of
            // the player only through later events.
            case "join" -> {
                boolean op = w.length > 2 && w[2].equals("op");
                Player player = new Player(w[1], world.getSpawnLocation());
                player.setOp(op);
                server.players.add(player);
                System.out.println(w[1] + " joined" + (op ? " as op" : ""));
            }
            case "deop" -> player(server, w[1]).setOp(false);
            case "as" -> server.dispatchCommand(player(server, w[1]), rest);
            case "tab" -> System.out.println("tab offers " + server.tabComplete(player(server, w[1]), rest));
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[2]));
                if (w.length > 3) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(String.join(" ", Arrays.copyOfRange(w, 3, w.length)));
                    item.setItemMeta(meta);
                }
                player(server, w[1]).getInventory().setItemInMainHand(item);
            }
            case "click" -> {
                Player player = player(server, w[1]);
                Inventory menu = player.getOpenInventory();
                int slot = Integer.parseInt(w[2]);
                // Raw slots past the menu stand for the player's 36 slots, but only the main hand
                // holds anything here, so the rest read as empty.
                if (menu == null || slot < 0 || slot >= menu.getSize() + 36) {
                    throw new IllegalArgumentException("no slot " + slot + " in a menu " + w[1] + " has open");
                }
                InventoryClickEvent event = new InventoryClickEvent(player, menu, slot, ClickType.valueOf(w.length > 3 ? w[3] : "LEFT"));
                server.pluginManager.callEvent(event);
                // An uncancelled click on a menu slot just empties it; in the game the item is
                // picked up or moved instead.
                if (!event.isCancelled() && slot < menu.getSize()) {
                    menu.setItem(slot, null);
                }
                System.out.println("click " + (event.isCancelled() ? "cancelled" : "taken"));
            }
            case "break" -> {
                Player player = player(server, w[1]);
                Block block = new Block(player.getLocation().add(1, 0, 0), Material.valueOf(w[2]));
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                server.pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    block.getDrops(player.getInventory().getItemInMainHand()).forEach(d -> world.dropItemNaturally(block.getLocation(), d));
                }
            }
            case "spawn" -> {
                // The mob is in the world before the spawn event and removed after a cancel;
                // Bukkit fires CreatureSpawnEvent before adding it.
                LivingEntity entity = world.spawnEntity(world.getSpawnLocation().add(5, 0, 5), EntityType.valueOf(w[1]));
                CreatureSpawnEvent event = new CreatureSpawnEvent(entity);
                server.pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    entity.remove();
                }
                System.out.println("spawned " + entity);
            }
            case "kill" -> {
                Player player = player(server, w[1]);
                Entity entity = world.getEntities().stream().filter(e -> String.valueOf(e.getEntityId()).equals(w[2]))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no entity " + w[2]));
                if (!(entity instanceof LivingEntity living)) {
                    throw new IllegalArgumentException(entity + " is not alive");
                }
                living.setKiller(player);
                // Death here is only zero health and the event: no drops, experience or death
                // animation as in the game.
                living.setHealth(0);
                server.pluginManager.callEvent(new EntityDeathEvent(living));
                living.remove();
            }
            case "look" -> look(server, world, w.length > 1 ? player(server, w[1]) : null);
            default -> server.dispatchCommand(server.console, String.join(" ", w));
        }
    }

    public static Player player(Server server, String name) {
        return server.players.stream().filter(p -> p.getName().equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    private static void look(Server server, World world, Player player) {
        System.out.println(world.getName() + ": time " + world.getTime() + (world.hasStorm() ? ", storm" : ", clear"));
        world.getEntities().forEach(e -> System.out.println("  " + e));
        if (player == null) {
            return;
        }
        System.out.println(player.getName() + " holds " + player.getInventory().getItemInMainHand());
        for (BossBar bar : server.bossBars) {
            if (bar.getPlayers().contains(player)) {
                System.out.println(player.getName() + " sees boss bar \"" + ChatColor.stripColor(bar.getTitle()) + "\" " + bar.getProgress());
            }
        }
        Inventory menu = player.getOpenInventory();
        for (int slot = 0; menu != null && slot < menu.getSize(); slot++) {
            System.out.println("  slot " + slot + ": " + menu.getItem(slot));
        }
        RegisteredServiceProvider<Economy> economy = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (economy != null && economy.getProvider() instanceof Bank bank) {
            System.out.println(player.getName() + " balance " + bank.getBalance(player));
        }
    }
}
