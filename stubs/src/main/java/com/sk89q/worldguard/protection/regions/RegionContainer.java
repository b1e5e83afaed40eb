// Stand-in for WorldGuard's RegionContainer: the region manager of each world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

public class RegionContainer {

    private final Map<String, RegionManager> managers = new HashMap<>();

    /**
     * Null for a world that has no region manager.
     */
    public RegionManager get(World world) {
        return managers.get(world.getName());
    }

    public void set(String worldName, RegionManager regionManager) {
        managers.put(worldName, regionManager);
    }
}
