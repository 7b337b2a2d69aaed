// Stand-in for Paper's API: a living entity starts or stops gliding.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityToggleGlideEvent extends EntityEvent {
    private final boolean gliding;

    public EntityToggleGlideEvent(LivingEntity who, boolean isGliding) {
        super(who);
        this.gliding = isGliding;
    }

    public boolean isGliding() {
        return gliding;
    }
}
