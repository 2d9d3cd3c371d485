/*
 * Interval action that rewrites a cell's timer label with the member's formatted request expiry
 * time, followed by a localized suffix.
 */
package com.belrivio.badger.alliance.support;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class ExpireTimerAction extends IntervalAction {
	final SupportMemberAdapter owner;
	final TextLabel timerActor;
	final Member member;

	ExpireTimerAction(SupportMemberAdapter owner, float interval,
			TextLabel timerActor, Member member) {
		super(interval);
		this.owner = owner;
		this.timerActor = timerActor;
		this.member = member;
	}

	@Override
	public boolean onInterval() {
		// Runs on each interval, which the adapter sets to 1.0 seconds, so the text follows the
		// expiry value without the cell being bound again.
		timerActor.setText(TimeFormatter.formatTime(this.member.getResourceRequestExpireTime()) + " " + Localizer.translate("ui", "alliance.expire"));
		return false;
	}
}
