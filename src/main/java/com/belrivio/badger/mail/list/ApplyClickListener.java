/*
 * Click handler for the invite letter's apply button. It asks the session's alliance model about
 * allianceId and hands the reply to ApplyCallback, with the letter controller as the spinner's
 * view controller.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ApplyClickListener extends ClickDetectListener {
    final MailLetterViewController owner;
    final int allianceId;

    ApplyClickListener(MailLetterViewController owner, int allianceId) {
        this.owner = owner;
        this.allianceId = allianceId;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        GameContext.getSession().getAlliance().getAllianceMember(allianceId, new ApplyCallback(this, owner));
    }
}
