/*
 * Defers the start of a label's counter animation until an effect calls run.
 */
package com.belrivio.badger.client.view.hud.panel.util;

import com.belrivio.badger.ui.actions.IntAnimationAction;
import com.belrivio.badger.ui.widgets.TextLabel;

final class ClearAndAddRunnable implements Runnable {

	final TextLabel textLabel;
	final IntAnimationAction intAction;

	ClearAndAddRunnable(TextLabel textLabel, IntAnimationAction intAction) {
		this.textLabel = textLabel;
		this.intAction = intAction;
	}

	@Override
	public void run() {
		// Clearing first stops an earlier counter from running alongside the new one.
		textLabel.clearActions();
		textLabel.addAction(intAction);
	}

}
