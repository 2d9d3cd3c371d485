/*
 * Counts down a gift cell's remaining time against the player's server time, reading the player
 * and the controller through the adapter.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

// Refreshes the remaining time label and rebuilds the list once the gift has run out.
class RemainTimeAction extends IntervalAction {
	final GiftListAdapter adapter;
	private TextLabel remainTimeLabel;
	private int endTime;

	public RemainTimeAction(GiftListAdapter adapter, float interval, TextLabel remainTimeLabel, int endTime) {
		super(interval, false);
		this.adapter = adapter;
		this.remainTimeLabel = remainTimeLabel;
		this.endTime = endTime;
	}

	@Override
	public boolean onInterval() {
		// Once the end time has passed, the whole gift list is rebuilt; the label below is still
		// set to the negative difference.
		if ((endTime - adapter.user.getServerTime()) < 0) {
			adapter.controller.rebuild();
		}
		remainTimeLabel.setText(TimeFormatter.format(endTime - adapter.user.getServerTime(), "hh:mm:ss"));
		return false;
	}
}
