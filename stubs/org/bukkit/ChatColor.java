// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor
{
    BLUE('9'), RED('c'), GOLD('6');

    private final char code;

    ChatColor(char code) { this.code = code; }

    public String toString() { return "\u00a7" + code; }
}
