/*
 * Handles the server reply when a mail's attachments are collected. It marks that mail's gift as
 * acquired, applies the reward to the player, raises change events and then passes the reward to
 * the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.event.GameEvent;

class MailAttachmentCallback extends ResultCallback<Reward> {
    final MailManager owner;
    final Mail mail;

    MailAttachmentCallback(MailManager owner, Callback<Reward> callback, Mail mail) {
        super(callback);
        this.owner = owner;
        this.mail = mail;
    }

    @Override
    public void onResult(Reward res) {
        owner.getPlayer().getAcquisitions().acquireMailGift(mail.getId());
        res.apply(owner.getPlayer());
        // Null or empty item and hero lists raise no event, so a reward that holds only items
        // raises ItemChanged alone.
        if (res.items != null && res.items.size() > 0) {
            GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
        }
        if (res.heroes != null && res.heroes.size() > 0) {
            GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged);
        }
        super.onResult(res);
    }
}
