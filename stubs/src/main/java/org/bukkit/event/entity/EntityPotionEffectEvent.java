// Stand-in for Bukkit's EntityPotionEffectEvent: a potion effect is about to change on an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityPotionEffectEvent extends Event {

    private final Entity entity;

    public EntityPotionEffectEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
