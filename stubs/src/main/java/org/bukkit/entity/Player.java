// Stand-in for an online player: op or not, a main hand, an open menu; all a player is sent is
// printed on the console with the player's name.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private Inventory openInventory;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location, 20);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ops hold every permission and others none; the permission name is ignored, unlike
        // Bukkit's checks.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().show(name, "chat", message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade times are ignored.
        Bukkit.getServer().show(name, "title", title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound's name is shown.
        Bukkit.getServer().show(name, "sound", sound.name());
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().show(name, "menu", inventory.getTitle());
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            Bukkit.getServer().show(name, type == ChatMessageType.ACTION_BAR ? "actionbar" : "chat",
                TextComponent.toPlainText(components));
        }
    }
}
