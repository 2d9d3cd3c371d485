/*
 * Interval action for one request cell. On each tick it either updates the cell's countdown label
 * or, once the member's expiry value is below the player's getCount value, rebuilds the request
 * list and stops. The same getCount value is the reference point for both the expiry check and the
 * remaining time.
 */
package com.belrivio.badger.reinforce;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class ExpireTimerAction extends IntervalAction {
	final RequestListAdapter adapter;
	final Member member;
	final TextLabel timeLabel;

	ExpireTimerAction(RequestListAdapter adapter, float random, Member member, TextLabel timeLabel) {
		super(random);
		this.adapter = adapter;
		this.member = member;
		this.timeLabel = timeLabel;
	}

	@Override
	public boolean onInterval() {
		// Once expired, the adapter's members are rebuilt and the list is reset; returning true
		// ends this action.
		if (member.getReinforceRequestExpireTime() < adapter.owner.player.getCount()) {
			adapter.refresh();
			adapter.owner.memberList.reset();
			return true;
		} else {
			// The label shows the remaining difference formatted by TimeFormatter, followed by the
			// translated expiry word.
			timeLabel.setArg(String.format("%s %s",
					TimeFormatter.formatDuration(member.getReinforceRequestExpireTime() - adapter.owner.player.getCount()), Localizer.translate("ui", "alliance.expire")));
			return false;
		}
	}
}
