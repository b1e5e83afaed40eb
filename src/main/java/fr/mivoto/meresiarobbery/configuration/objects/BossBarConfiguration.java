/*
 * Holds boss bar color, style and a title template, and builds the title by translating &-style
 * color codes, then filling %robber%, %amount% and %countdown%.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;

public class BossBarConfiguration {

    private String title;
    private BarColor barColor;
    private BarStyle barStyle;

    public String getTitle(String name, double amount, long countdown) {
        // String.valueOf on a double keeps the decimal part, so an amount of 1500 appears as
        // 1500.0.
        return ChatColor.translateAlternateColorCodes('&', title)
                .replaceAll("%robber%", name)
                .replaceAll("%amount%", String.valueOf(amount))
                .replaceAll("%countdown%", String.valueOf(countdown));
    }

    public BarColor getBarColor() {
        return barColor;
    }

    public BarStyle getBarStyle() {
        return barStyle;
    }
}
