// Stand-in for Bukkit's static entry point: it holds the running stand-in server.
package org.bukkit;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(server, title);
    }
}
