/*
 * Builds a 54-slot chest menu for starting and stopping events and handles clicks in it. open
 * paints a yellow border and black fill, then places a header, logo, info card, stop button, one
 * head per event and a clock showing the remaining time at the moment of opening. Each event head
 * carries a lore line with a token prefix and the enum name. onClick reads that token, turns the
 * click type into 5, 10 or 15 minutes and asks the shared EventManager to start the event. After a
 * start or stop, the menu is reopened so its contents refresh.
 */
package ro.dalsalin.adminabuse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdminPanelListener implements Listener {

    /**
     * Clicks are recognised by comparing the view title to this exact string, so any inventory
     * opened with the same title is handled as the panel.
     */
    public static final String PANEL_TITLE = ChatColor.YELLOW + TinyText.tiny("admin abuse control");
    /**
     * The colour code is part of the prefix, so a lore line matches only if it starts with dark
     * grey followed by token:.
     */
    private static final String TOKEN_PREFIX = ChatColor.DARK_GRAY + "token:";
    private final EventManager events;

    public AdminPanelListener(EventManager events) {
        this.events = events;
    }

    public void open(Player player) {
        // A null holder plus the title is all that identifies the menu, and 54 slots make six rows
        // of nine.
        Inventory inv = Bukkit.createInventory(null, 54, PANEL_TITLE);

        paint(inv);

        inv.setItem(4, item(Material.HONEYCOMB_BLOCK,
            ChatColor.YELLOW + TinyText.tiny("admin abuse"),
            ChatColor.GRAY + "EN: Event Control Panel",
            ChatColor.GOLD + "RO: Panel Control Evenimente"));

        inv.setItem(13, logoHead());
        inv.setItem(49, infoCard());
        inv.setItem(50, stopButton());

        inv.setItem(20, eventHead(EventType.LUCKY_RAIN, "MHF_Chest"));
        inv.setItem(21, eventHead(EventType.BLOOD_MOON, "MHF_Blaze"));
        inv.setItem(22, eventHead(EventType.ENCHANT_FRENZY, "MHF_Villager"));
        inv.setItem(23, eventHead(EventType.DOUBLE_DROPS, "MHF_Present1"));

        // The clock is filled once per open and does not tick. Reopening after a click is what
        // updates it.
        EventType active = events.getActiveType();
        if (active != null) {
            inv.setItem(31, item(Material.CLOCK,
                ChatColor.GOLD + TinyText.tiny("active: " + active.getEn().toLowerCase()),
                ChatColor.GRAY + "EN: Remaining " + events.getRemainingSeconds() + "s",
                ChatColor.GOLD + "RO: Timp ramas " + events.getRemainingSeconds() + "s"));
        } else {
            inv.setItem(31, item(Material.CLOCK,
                ChatColor.GRAY + TinyText.tiny("no active event"),
                ChatColor.GRAY + "EN: start one from heads",
                ChatColor.GOLD + "RO: porneste unul din heads"));
        }

        player.openInventory(inv);
        player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_ENTER, 0.9f, 1.1f);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!PANEL_TITLE.equals(event.getView().getTitle())) {
            return;
        }
        // Cancelling before every other check stops items moving in or out while the panel is the
        // open view, including clicks in the player's own inventory below it.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) {
            return;
        }

        // Permission is checked at click time as well as by the command that opens the panel, so
        // losing it while the menu is open still blocks actions.
        if (!player.hasPermission("adminabuse.admin")) {
            MessageUtil.sendDual(player, "No permission.", "Nu ai permisiune.");
            return;
        }

        ItemMeta meta = clicked.getItemMeta();
        List<String> lore = meta.getLore();
        if (lore == null) {
            lore = new ArrayList<>();
        }

        // The stop button is a head placed in slot 50
        if ((clicked.getType() == Material.BARRIER && event.getRawSlot() < 54) || event.getRawSlot() == 50) {
            // Raw slots 0-53 cover the 54-slot panel, so a barrier in the player's own inventory
            // does not count.
            events.stopEvent(true);
            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.8f, 0.6f);
            MessageUtil.sendDual(player, "Event stopped.", "Eveniment oprit.");
            open(player);
            return;
        }

        EventType selected = readEventToken(lore);
        if (selected == null) {
            return;
        }

        // startEvent replaces any running event. ok is false only for a non-positive length, which
        // minutesFromClick never returns.
        int minutes = minutesFromClick(event.getClick());
        boolean ok = events.startEvent(selected, minutes, player.getName());
        if (ok) {
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.2f);
            MessageUtil.sendDual(player,
                selected.getEn() + " started for " + minutes + " minutes.",
                selected.getRo() + " pornit pentru " + minutes + " minute.");
        }
        open(player);
    }

    /**
     * Slots in the top row (0-8), the bottom row (45-53), the first column (i % 9 == 0) or the
     * last column (i % 9 == 8) get yellow, and the rest get black. Slot 20 gives 20 % 9 = 2, so it
     * is black, while slot 27 gives 27 % 9 = 0, so it is yellow.
     */
    private void paint(Inventory inv) {
        ItemStack yellow = item(Material.YELLOW_STAINED_GLASS_PANE, ChatColor.GOLD + TinyText.tiny("hive"));
        ItemStack black = item(Material.BLACK_STAINED_GLASS_PANE, ChatColor.DARK_GRAY + TinyText.tiny("frame"));

        for (int i = 0; i < inv.getSize(); i++) {
            if (i < 9 || i >= 45 || i % 9 == 0 || i % 9 == 8) {
                inv.setItem(i, yellow);
            } else {
                inv.setItem(i, black);
            }
        }
    }

    /**
     * The last lore line is the token that readEventToken looks for, and the display name is the
     * event's English name in TinyText.
     */
    private ItemStack eventHead(EventType type, String owner) {
        ItemStack head = HeadUtil.head(owner);
        ItemMeta meta = head.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + TinyText.tiny(type.getEn()));
        meta.setLore(Arrays.asList(
            ChatColor.GRAY + "EN: " + type.getEn(),
            ChatColor.GOLD + "RO: " + type.getRo(),
            ChatColor.DARK_GRAY + TinyText.tiny("left 5m | right 10m | shift 15m"),
            TOKEN_PREFIX + type.name()
        ));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        head.setItemMeta(meta);
        return head;
    }

    private ItemStack infoCard() {
        return item(Material.BOOK,
            ChatColor.YELLOW + TinyText.tiny("how to use"),
            ChatColor.GRAY + "EN: Click event heads to start",
            ChatColor.GOLD + "RO: Click pe heads pentru start",
            ChatColor.GRAY + "EN: LMB=5m RMB=10m SHIFT=15m",
            ChatColor.GOLD + "RO: Stanga=5m Dreapta=10m Shift=15m");
    }

    private ItemStack stopButton() {
        ItemStack head = HeadUtil.head("MHF_Exclamation");
        ItemMeta meta = head.getItemMeta();
        meta.setDisplayName(ChatColor.RED + TinyText.tiny("stop current event"));
        meta.setLore(Arrays.asList(
            ChatColor.GRAY + "EN: stop active event now",
            ChatColor.GOLD + "RO: opreste evenimentul activ",
            ChatColor.DARK_GRAY + TinyText.tiny("hard stop")
        ));
        head.setItemMeta(meta);
        return head;
    }

    private ItemStack logoHead() {
        ItemStack head = HeadUtil.head("MHF_Bee");
        ItemMeta meta = head.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + TinyText.tiny("hive director"));
        meta.setLore(Arrays.asList(
            ChatColor.GRAY + "EN: Chaos manager online",
            ChatColor.GOLD + "RO: Manager de chaos online"
        ));
        head.setItemMeta(meta);
        return head;
    }

    /**
     * Scans the lore top-down and stops at the first token line. The trimmed text after the prefix
     * must be an EventType name such as LUCKY_RAIN, otherwise null comes back without checking
     * later lines. Lore with no token also gives null.
     */
    private EventType readEventToken(List<String> lore) {
        for (String line : lore) {
            if (!line.startsWith(TOKEN_PREFIX)) {
                continue;
            }
            String raw = line.substring(TOKEN_PREFIX.length()).trim();
            try {
                return EventType.valueOf(raw);
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Either shift click means 15 minutes and a plain right click means 10. Every other click
     * type, left and middle included, falls back to 5.
     */
    private int minutesFromClick(ClickType click) {
        if (click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT) {
            return 15;
        }
        if (click == ClickType.RIGHT) {
            return 10;
        }
        return 5;
    }

    /**
     * Lore is set only when lines are given, so stacks made with just a name keep their default
     * lore. Attribute tooltips are hidden on every stack built here.
     */
    private ItemStack item(Material mat, String name, String... lore) {
        ItemStack stack = new ItemStack(mat);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        if (lore != null && lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        stack.setItemMeta(meta);
        return stack;
    }
}
