/*
 * Refreshes a free-gacha countdown label at each interval until the free draw for its tier becomes
 * available, then rebuilds the menu view.
 */
package com.belrivio.badger.gacha;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class FreeTextAction extends IntervalAction {

final GachaMenuView view;

private boolean premium;

public FreeTextAction(GachaMenuView view, float interval, boolean premium) {
	super(interval, false);

	this.view = view;
	this.premium = premium;
}

// Updates the countdown until the free gacha is available, then rebuilds the menu.
@Override
public boolean onInterval() {
	// Once the draw is available the label is left as it is, the whole menu is rebuilt and the
	// method returns true.
	if(this.view.user.getInventory().isFreeGachaAvailable(this.premium)) {
		this.view.rebuild();

		return true;
	} else {
		// The action must be added to a TextLabel, as GachaMenuView does, or this cast fails.
		TextLabel node = (TextLabel) target;
		node.setText(Localizer.translate(
		    "ui", "gacha.free.notyet",
		    TimeFormatter.formatDuration(this.view.user.getInventory().getFreeGachaRemaining(this.premium))
		));

		return false;
	}
}

}
