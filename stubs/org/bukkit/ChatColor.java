// Stand-in for the Bukkit server API (not the real server; see README).
package org.bukkit;

/** Chat colours, rendered as section-sign colour codes. */
public enum ChatColor {
    AQUA('b'), BLUE('9'), GOLD('6'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /**
     * Throws on null, where Bukkit returns null.
     */
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7[0-9a-fk-or]", "");
    }
}
