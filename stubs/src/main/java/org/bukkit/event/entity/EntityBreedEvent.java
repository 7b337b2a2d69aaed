// Stand-in for Paper's API: two animals breed a child.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityBreedEvent extends EntityEvent {
    private final LivingEntity breeder;

    /**
     * Parents, item and experience are ignored here; Bukkit's returns them.
     */
    public EntityBreedEvent(LivingEntity child, LivingEntity mother, LivingEntity father, LivingEntity breeder,
            ItemStack bredWith, int experience) {
        super(child);
        this.breeder = breeder;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public LivingEntity getBreeder() {
        return breeder;
    }
}
