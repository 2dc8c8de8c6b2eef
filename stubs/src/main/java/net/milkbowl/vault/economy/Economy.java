// Stand-in for Vault's economy service: the one call the plug-in makes.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    void depositPlayer(Player player, double amount);
}
