// Stand-in for Paper's API: a living entity with health, attributes and potion effects. Adding or
// removing an effect fires EntityPotionEffectEvent (cause PLUGIN) and changes nothing when
// cancelled; a stronger effect of the type stays. Each tick effects lose a tick; at 0 they expire
// (cause EXPIRATION).
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private double health = 20;
    private Player killer;
    private boolean gliding;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    protected LivingEntity(UUID uniqueId, EntityType type, Location location) {
        super(uniqueId, type, location);
    }

    /** Stand-in only: takes the attributes, health and potion effects the server saved of an entity. */
    protected void load(LivingEntity saved) {
        saved.attributes.forEach((attribute, instance) ->
                getAttribute(attribute).setBaseValue(instance.getBaseValue()));
        effects.putAll(saved.effects);
        health = saved.health;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** Never above max health: the server lowers health with a lowered max health. */
    public double getHealth() {
        return health = Math.min(health, getMaxHealth());
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return getAttribute(Attribute.MAX_HEALTH).getValue();
    }

    public void damage(double amount) {
        damage(amount, null);
    }

    /** Fires the damage event the server would, then takes what it leaves from health. */
    public void damage(double amount, Entity source) {
        EntityDamageEvent event = source == null
                ? new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            health = Math.max(0, getHealth() - event.getDamage());
        }
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public boolean isGliding() {
        return gliding;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        PotionEffect old = effects.get(effect.getType());
        EntityPotionEffectEvent event = new EntityPotionEffectEvent(this, old, effect,
                EntityPotionEffectEvent.Cause.PLUGIN,
                old == null ? EntityPotionEffectEvent.Action.ADDED : EntityPotionEffectEvent.Action.CHANGED, force);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        if (old == null || old.getAmplifier() < effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() <= effect.getDuration()) {
            effects.put(effect.getType(), effect);
        }
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        removePotionEffect(type, EntityPotionEffectEvent.Cause.PLUGIN);
    }

    /** Stand-in only: a tick of the effects; one at 0 expires, unless its removal is cancelled. */
    public void tickPotionEffects() {
        for (PotionEffect effect : List.copyOf(effects.values())) {
            int left = Math.max(0, effect.getDuration() - 1);
            effects.put(effect.getType(), new PotionEffect(effect.getType(), left, effect.getAmplifier(),
                    effect.isAmbient(), effect.hasParticles(), effect.hasIcon()));
            if (left == 0) {
                removePotionEffect(effect.getType(), EntityPotionEffectEvent.Cause.EXPIRATION);
            }
        }
    }

    private void removePotionEffect(PotionEffectType type, EntityPotionEffectEvent.Cause cause) {
        PotionEffect old = effects.get(type);
        if (old == null) {
            return;
        }
        EntityPotionEffectEvent event = new EntityPotionEffectEvent(this, old, null, cause,
                EntityPotionEffectEvent.Action.REMOVED, false);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            effects.remove(type);
        }
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }
}
