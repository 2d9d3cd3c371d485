/*
 * Keeps the chat screen's whisper badge in step with the global unread-whisper flag by polling it
 * each 0.3 interval.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.IntervalAction;

class BadgeVisibilityUpdater extends IntervalAction {
	final ChatTabsView owner;

	public BadgeVisibilityUpdater(ChatTabsView chatTabsView) {
		super(0.3f);
		this.owner = chatTabsView;
	}

	@Override
	public boolean onInterval() {
		owner.badge.setVisible(GameContext.getChat().hasUnreadWhispers());
		return false;
	}
}
