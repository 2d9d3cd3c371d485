/*
 * Holds a reference to the player state, which NetworkEventHandler.setWorld keeps current.
 */
package com.belrivio.badger.net.handler;

import com.belrivio.badger.common.model.player.PlayerState;

public class ModelHolder {

    private PlayerState world;

    public void setWorld(PlayerState world) {
        this.world = world;
    }
}
