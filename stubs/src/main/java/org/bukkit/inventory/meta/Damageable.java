// Stand-in for Paper's API: the meta of an item with durability, with the damage it has taken.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    private int damage;

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public Damageable clone() {
        return (Damageable) super.clone();
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && damage == ((Damageable) other).damage;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + damage;
    }
}
