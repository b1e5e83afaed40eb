// Stand-in for WorldGuard's ProtectedRegion: a cuboid between two corners, with its flags; the
// server prints each flag set or removed.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class ProtectedRegion {

    private final String id;
    private final BlockVector3 min;
    private final BlockVector3 max;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    public ProtectedRegion(String id, BlockVector3 min, BlockVector3 max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public boolean contains(BlockVector3 position) {
        return position.getX() >= min.getX() && position.getX() <= max.getX()
                && position.getY() >= min.getY() && position.getY() <= max.getY()
                && position.getZ() >= min.getZ() && position.getZ() <= max.getZ();
    }

    /**
     * The four corners of the cuboid on the x, z plane, in order around it.
     */
    public List<BlockVector2> getPoints() {
        return List.of(BlockVector2.at(min.getX(), min.getZ()), BlockVector2.at(max.getX(), min.getZ()),
                BlockVector2.at(max.getX(), max.getZ()), BlockVector2.at(min.getX(), max.getZ()));
    }

    /**
     * A null value removes the flag.
     */
    public <V> void setFlag(Flag<V> flag, V value) {
        if (value == null) {
            if (flags.remove(flag) != null) {
                Bukkit.getServer().print("[region " + id + "] flag " + flag.getName() + " removed");
            }
            return;
        }
        flags.put(flag, value);
        Bukkit.getServer().print("[region " + id + "] flag " + flag.getName() + " set to " + value);
    }
}
