/*
 * Receives the alliance summaries requested by AllianceApplyController, adds them to its list,
 * sorts them with its comparator and shows them.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.alliance.AllianceSummary;
import com.belrivio.badger.screen.stack.ViewController;

import java.util.Collections;

class AllianceListCallback extends SpinnerCallback<AllianceSummary[]> {
	final AllianceApplyController owner;

	AllianceListCallback(AllianceApplyController owner, ViewController parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	public void onResult(AllianceSummary[] result) {
		super.onResult(result);
		// Appends instead of replacing, relying on allianceList being empty when the single
		// request from viewLoaded returns.
		Collections.addAll(owner.allianceList, result);
		Collections.sort(owner.allianceList, owner.comparator);
		owner.updateList(owner.allianceList);
	}
}
