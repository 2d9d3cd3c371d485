/*
 * Fills the manager's unread counts by position: counts[i] belongs to MailCategory.values()[i], so
 * [2, 0, 5] sets the first three categories and leaves the rest unchanged. The array must not be
 * longer than the category list, or indexing throws.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.event.GameEvent;

class MailCountCallback extends Callback<int[]> {
    final MailManager owner;

    MailCountCallback(MailManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int[] counts) {
        // counts come in the order of MailCategory.values()
        for (int i = 0; i < counts.length; i++) {
            owner.unreadCounts.put(MailCategory.values()[i], counts[i]);
        }
        GameContext.getEventDispatcher().dispatch(GameEvent.UnreadMailCountChanged);
    }
}
