// Stand-in for the Minecraft server that the Bukkit API hands on to: players, worlds, managers,
// scheduler, commands and the console, with every line a player is sent printed and kept in log.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final List<Player> players = new ArrayList<>();
    public final List<World> worlds = new ArrayList<>();
    public final List<BossBar> bossBars = new ArrayList<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final List<String> log = new ArrayList<>();
    public final PluginManager pluginManager = new PluginManager();
    public final ServicesManager servicesManager = new ServicesManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            show(getName(), "chat", message);
        }
    };

    public void show(String who, String kind, String text) {
        String line = who + " " + kind + ": " + ChatColor.stripColor(text);
        log.add(line);
        System.out.println(line);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        // Calls the executor with no permission test, unlike Bukkit, whose PluginCommand tests the
        // command's plugin.yml permission first and sends its refusal.
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    /**
     * What the command's completer offers; with no completer, or when it answers null, the names
     * of the players online.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+", -1);
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        List<String> offered = command == null || command.getTabCompleter() == null ? null
            : command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return offered != null ? offered : players.stream().map(Player::getName).toList();
    }
}
