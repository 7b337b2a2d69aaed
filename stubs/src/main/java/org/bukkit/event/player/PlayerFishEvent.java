// Stand-in for Paper's API: a player fishes; the server sets the experience a catch drops.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    private final State state;
    private int exp;

    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
        super(player);
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public int getExpToDrop() {
        return exp;
    }

    public void setExpToDrop(int amount) {
        this.exp = amount;
    }

    public enum State {
        CAUGHT_FISH,
        FAILED_ATTEMPT
    }
}
