package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.event.GameEvent;

/**
 * Despite its name, allianceId here holds the packed tile coordinates passed by showAllianceStats
 * and is forwarded to ToggleCityToWorld.
 */
class ExtraDataClickListener extends ClickDetectListener {
    final MailLetterViewController owner;
    private int allianceId;

    public ExtraDataClickListener(MailLetterViewController owner, int allianceId) {
        this.owner = owner;
        this.allianceId = allianceId;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The stage is paused before switching from city to world.
        owner.stage.popToRoot();
        GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, allianceId);
    }
}
