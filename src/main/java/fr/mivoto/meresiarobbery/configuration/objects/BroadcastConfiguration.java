/*
 * Holds a delay kept as text and a broadcast template that gets color codes translated and three
 * placeholders filled.
 */
package fr.mivoto.meresiarobbery.configuration.objects;

import org.bukkit.ChatColor;

public class BroadcastConfiguration {
    private String timeBeforeBroadcast;
    private String broadcastMessage;

    public String getTimeBeforeBroadcast() {
        return timeBeforeBroadcast;
    }

    public String getBroadcastMessage(String name, double stealableMoney, long countdown) {
        // Color translation runs before the placeholders are filled, so any & in the robber name
        // stays literal.
        return ChatColor.translateAlternateColorCodes('&', broadcastMessage)
                .replaceAll("%robber%", name)
                .replaceAll("%amount%", String.valueOf(stealableMoney))
                .replaceAll("%countdown%", String.valueOf(countdown));
    }
}
