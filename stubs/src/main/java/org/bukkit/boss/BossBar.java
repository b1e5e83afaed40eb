// Stand-in for Bukkit's BossBar: the server prints when it is shown or hidden and each new title.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class BossBar {

    private final Server server;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1;
    /**
     * Starts hidden, unlike Bukkit's bar, which is visible once created.
     */
    private boolean visible;

    public BossBar(Server server, String title) {
        this.server = server;
        this.title = title;
    }

    public void addPlayer(Player player) {
        // A player added twice is listed twice here; Bukkit's bar keeps each player once.
        players.add(player);
    }

    public void removeAll() {
        players.clear();
    }

    public void setVisible(boolean visible) {
        if (visible != this.visible) {
            server.print("[boss bar] " + (visible ? "shown to " + players.stream().map(Player::getName).sorted().toList() : "hidden"));
        }
        this.visible = visible;
    }

    public void setTitle(String title) {
        if (!title.equals(this.title)) {
            server.print("[boss bar] " + title + " (" + Math.round(progress * 100) + "%)");
        }
        this.title = title;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }
}
