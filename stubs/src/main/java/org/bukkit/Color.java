// Stand-in for Bukkit's Color: only the one colour the plug-in names, as a plain value.
package org.bukkit;

public final class Color {

    public static final Color RED = new Color();

    private Color() {
    }
}
