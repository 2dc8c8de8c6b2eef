// Stand-in for the Bukkit API's chat colours: the legacy section-sign codes.
package org.bukkit;

public enum ChatColor {
    YELLOW('e'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }
}
