/*
 * Routes four commands through one executor that branches on the command's registered name. The
 * branches open the admin panel, broadcast an announcement as chat and title, add a random
 * enchantment to the held item, and report the running event. Replies go out through MessageUtil
 * in English and Romanian. The panel, plugin and EventManager passed in are the same instances the
 * rest of the plugin uses.
 */
package ro.dalsalin.adminabuse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AdminAbuseCommands implements CommandExecutor, TabCompleter {

    private final AdminAbusePlugin plugin;
    private final AdminPanelListener panel;
    private final EventManager events;

    public AdminAbuseCommands(AdminAbusePlugin plugin, AdminPanelListener panel, EventManager events) {
        this.plugin = plugin;
        this.panel = panel;
        this.events = events;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Branching on the registered name rather than the label sends aliases into the same
        // branch, and Locale.ROOT keeps the lowercasing independent of the server locale.
        String cmd = command.getName().toLowerCase(Locale.ROOT);

        if ("adminabuse".equals(cmd)) {
            if (!(sender instanceof Player)) {
                MessageUtil.sendDual(sender, "In-game only.", "Doar in joc.");
                return true;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("adminabuse.admin")) {
                MessageUtil.sendDual(player, "No permission.", "Nu ai permisiune.");
                return true;
            }
            panel.open(player);
            return true;
        }

        if ("chat".equals(cmd)) {
            // Unlike the in-game-only branches, chat also works from the console, as long as the
            // sender holds the permission.
            if (!sender.hasPermission("adminabuse.admin")) {
                MessageUtil.sendDual(sender, "No permission.", "Nu ai permisiune.");
                return true;
            }
            if (args.length == 0) {
                MessageUtil.sendDual(sender, "/chat <message>", "/chat <mesaj>");
                return true;
            }
            // Arguments are rejoined with single spaces, so extra spaces between words are lost,
            // and the same text is used for both language variants.
            String message = join(args, 0);
            MessageUtil.broadcastDual(message, message);
            MessageUtil.titleAll(message, TinyText.tiny("anunt server"));
            return true;
        }

        if ("randenchant".equals(cmd)) {
            if (!(sender instanceof Player)) {
                MessageUtil.sendDual(sender, "In-game only.", "Doar in joc.");
                return true;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("adminabuse.admin")) {
                MessageUtil.sendDual(player, "No permission.", "Nu ai permisiune.");
                return true;
            }
            ItemStack hand = player.getInventory().getItemInMainHand();
            // The held stack is enchanted in place with stronger set to false, so the level stays
            // within the enchantment's normal maximum.
            if (!plugin.isValidEnchantTarget(hand)) {
                MessageUtil.sendDual(player, "Hold a tool/weapon/armor in your main hand.", "Tine in mana o unealta/arma/armura.");
                return true;
            }
            plugin.applyRandomEnchant(hand, false);
            MessageUtil.sendDual(player, "Random enchant applied.", "Enchant random aplicat.");
            return true;
        }

        if ("eventinfo".equals(cmd)) {
            // There is no permission check here, so anyone, the console included, may query the
            // active event.
            EventType active = events.getActiveType();
            if (active == null) {
                MessageUtil.sendDual(sender, "No active event.", "Nu exista eveniment activ.");
                return true;
            }
            MessageUtil.sendDual(sender,
                "Active: " + active.getEn() + " (" + events.getRemainingSeconds() + "s left)",
                "Activ: " + active.getRo() + " (" + events.getRemainingSeconds() + "s ramase)");
            return true;
        }

        // Returning false for an unrecognised name lets Bukkit show the command's usage message.
        // Every handled branch returns true, even after an error reply.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        String cmd = command.getName().toLowerCase(Locale.ROOT);
        if ("adminabuse".equals(cmd)) {
            return Collections.emptyList();
        }
        if ("chat".equals(cmd)) {
            return Collections.emptyList();
        }
        if ("randenchant".equals(cmd) || "eventinfo".equals(cmd)) {
            return Collections.emptyList();
        }
        return Arrays.asList();
    }

    /**
     * Joins the elements from start onward with one space between them. For example, ["hi","all"]
     * from 0 gives "hi all", and a start past the end gives an empty string.
     */
    private String join(String[] arr, int start) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < arr.length; i++) {
            if (i > start) {
                sb.append(' ');
            }
            sb.append(arr[i]);
        }
        return sb.toString();
    }
}
