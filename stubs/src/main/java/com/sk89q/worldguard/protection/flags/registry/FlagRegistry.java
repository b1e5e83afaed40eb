// Stand-in for WorldGuard's FlagRegistry: the flags known by name, here the "fly" flag.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class FlagRegistry {

    private final Flag<?> fly = new StateFlag("fly");

    /**
     * Null for a name that no flag has.
     */
    public Flag<?> get(String name) {
        return fly.getName().equalsIgnoreCase(name) ? fly : null;
    }
}
