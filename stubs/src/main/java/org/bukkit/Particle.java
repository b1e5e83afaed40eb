// Stand-in for Bukkit's Particle: the dust particle the border is drawn with; the server only counts them.
package org.bukkit;

public enum Particle {
    REDSTONE;

    public static class DustOptions {

        public DustOptions(Color color, float size) {
        }
    }
}
