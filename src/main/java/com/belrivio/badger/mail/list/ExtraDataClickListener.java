/*
 * Click handler for an under-attack letter's extra-data group. It pops the owning letter's stage
 * to its root, then dispatches ToggleCityToWorld with the stored coordinates.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.event.GameEvent;

/**
 * tileCoords holds the packed tile coordinates passed by showAllianceStats
 * and is forwarded to ToggleCityToWorld.
 */
class ExtraDataClickListener extends ClickDetectListener {
    final MailLetterViewController owner;
    private int tileCoords;

    public ExtraDataClickListener(MailLetterViewController owner, int tileCoords) {
        this.owner = owner;
        this.tileCoords = tileCoords;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // Popping first removes the mail screens before the world toggle runs.
        owner.stage.popToRoot();
        GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, tileCoords);
    }
}
