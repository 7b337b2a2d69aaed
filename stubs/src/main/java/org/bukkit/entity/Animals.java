// Stand-in for Paper's API: a breedable animal; a baby's age counts up from -24000 to adult at 0.
package org.bukkit.entity;

import org.bukkit.Location;

public class Animals extends LivingEntity {
    private int age;

    public Animals(EntityType type, Location location) {
        super(type, location);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBaby() {
        age = -24000;
    }

    public boolean isAdult() {
        return age >= 0;
    }
}
