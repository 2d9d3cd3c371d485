/*
 * Merges a page of fetched mails into the manager's per-category lists, then forwards the page to
 * the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.event.GameEvent;

class MailFetchCallback extends ResultCallback<Mail[]> {
    final MailManager owner;
    final MailCategory category;

    MailFetchCallback(MailManager owner, Callback<Mail[]> callback, MailCategory category) {
        super(callback);
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onResult(Mail[] mails) {
        if (mails.length > 0) {
            for (final Mail mail : mails) {
                final MailCategory mailCategory = mail.getCategory();

                // Each mail is appended to the list of its own category, which may differ from the
                // requested one; requestMails reads its paging cursor from the end of that list.
                owner.getMails(mailCategory).add(mail);
            }
            // Raised only for a non-empty page, and it names the requested category.
            GameContext.getEventDispatcher().dispatch(GameEvent.MailReceived, category);
        }
        super.onResult(mails);
    }
}
