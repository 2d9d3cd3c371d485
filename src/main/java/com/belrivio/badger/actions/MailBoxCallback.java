/*
 * Stores a fetched notice batch on the mail manager and rebuilds its notice list; a null batch
 * keeps the previous mailbox and its time cursor.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.mail2.notice.NoticeBatch;

class MailBoxCallback extends Callback<NoticeBatch> {
    final MailManager owner;

    MailBoxCallback(MailManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(NoticeBatch noticeBatch) {
        super.onResult(noticeBatch);
        if (noticeBatch != null) {
            owner.mailbox = noticeBatch;
            owner.refreshNotices();
        }
    }
}
