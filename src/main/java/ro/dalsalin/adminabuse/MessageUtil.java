/*
 * Formats plugin messages with a shared coloured prefix and sends both the English and the
 * Romanian text. A single player gets both on one line, and a broadcast sends two lines. Titles
 * and action bars go to every online player.
 */
package ro.dalsalin.adminabuse;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class MessageUtil {
    /**
     * The plugin name is built once in small-capital letters, and every chat message starts with
     * it.
     */
    public static final String PREFIX = ChatColor.YELLOW + TinyText.tiny("admin abuse") + ChatColor.GOLD + " >> " + ChatColor.GRAY;

    private MessageUtil() {
    }

    public static void sendDual(CommandSender sender, String en, String ro) {
        sender.sendMessage(PREFIX + ChatColor.YELLOW + "[EN] " + ChatColor.GRAY + en + ChatColor.DARK_GRAY + " | "
                + ChatColor.GOLD + "[RO] " + ChatColor.GRAY + ro);
    }

    public static void broadcastDual(String en, String ro) {
        Bukkit.broadcastMessage(PREFIX + ChatColor.YELLOW + "[EN] " + ChatColor.GRAY + en);
        Bukkit.broadcastMessage(PREFIX + ChatColor.GOLD + "[RO] " + ChatColor.GRAY + ro);
    }

    public static void titleAll(String titleEn, String subtitleRo) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Title timings are in ticks: a 5 tick fade in, 50 ticks on screen and a 10 tick fade
            // out.
            p.sendTitle(ChatColor.YELLOW + titleEn, ChatColor.GOLD + subtitleRo, 5, 50, 10);
        }
    }

    public static void actionBarAll(String en, String ro) {
        // Both languages are set in small capitals and joined on one action-bar line.
        String msg = ChatColor.YELLOW + TinyText.tiny(en) + ChatColor.DARK_GRAY + " | " + ChatColor.GOLD + TinyText.tiny(ro);
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msg));
        }
    }
}
