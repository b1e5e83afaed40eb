// Stand-in for Bukkit's Player: an online player of the stand-in server; what it is sent is printed.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender, Entity {

    private final Server server;
    private final UUID uuid;
    private final String name;
    private Location location;

    public Player(Server server, UUID uuid, String name, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(this, node);
    }

    public boolean isOnline() {
        return server.getPlayer(name) == this;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Fires no teleport event, unlike Bukkit, whose teleport fires one and returns whether it
     * succeeded.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void setAllowFlight(boolean flight) {
        server.print("[" + name + "] flight " + (flight ? "allowed" : "not allowed"));
    }

    /**
     * Only the count is kept; particle, location and data are ignored.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        server.countParticles(this, count);
    }
}
