/*
 * Click handler for the tutorial letter's reward button. It refuses a gift the player already
 * acquired for this letter's id; otherwise it asks the mail session to collect the letter's
 * attachments, and RewardCallback shows the result.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.ErrorCode;

class RewardClickListener extends ClickDetectListener {
    final MailLetterViewController owner;

    RewardClickListener(MailLetterViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // The check throws before any request is made, so a repeat tap never reaches
        // collectAttachments.
        if (GameContext.getSession().getPlayer().getAcquisitions().hasAcquiredMailGift(owner.letter.getId()))
            throw ErrorCode.MAIL_ALREADY_RECEIVED_GIFT.toException();

        GameContext.getSession().getMail().collectAttachments(owner.letter, new RewardCallback(this, owner));
    }
}
