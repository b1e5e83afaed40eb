// Stand-in for Bukkit's Material: the two potions the plug-in checks, and STONE for any other item.
package org.bukkit;

public enum Material {
    POTION,
    SPLASH_POTION,
    STONE
}
