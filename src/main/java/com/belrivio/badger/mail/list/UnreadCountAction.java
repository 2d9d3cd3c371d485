package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.ui.widgets.TextLabel;

/**
 * Polls the unread count of one category on each interval and mirrors it onto a badge.
 */
class UnreadCountAction extends IntervalAction {

	private MailCategory type;
	private Group badge;
	private TextLabel label;
	final MailListViewController screen;
	/**
	 * lastCount starts at 0, so a first count of 0 leaves the badge and label untouched.
	 */
	private int lastCount, count;

	public UnreadCountAction(MailListViewController screen, MailCategory type, Group badge, TextLabel label) {
		super(0.3F);

		this.screen = screen;
		this.type = type;
		this.badge = badge;
		this.label = label;
	}

	@Override
	public boolean onInterval() {
		count = GameContext.getSession().getMail().getUnreadCount(type);
		// The UI is touched only when the count changes; zero hides the badge.
		if (count != this.lastCount) {
			this.badge.setVisible(count > 0);
			this.label.setText(String.valueOf(count));
			this.lastCount = count;
		}
		return false;
	}
}
