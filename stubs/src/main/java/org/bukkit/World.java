// Stand-in for a Bukkit world: flat, its highest block at a fixed height, its spawn point at 0, 0.
package org.bukkit;

public class World {

    public static final int GROUND_HEIGHT = 64;

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getHighestBlockYAt(int x, int z) {
        return GROUND_HEIGHT;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND_HEIGHT + 1, 0.5);
    }
}
