// Stand-in for Bukkit's ChatColor: the one colour that ECReport uses.
package org.bukkit;

public enum ChatColor {
    GRAY;

    public String toString() {
        return "\u00a77";
    }
}
