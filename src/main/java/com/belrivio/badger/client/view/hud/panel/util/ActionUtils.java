/*
 * Updates a price label with a counting animation, sending increases through a gold pickup effect
 * that starts the count only when it ends.
 */
package com.belrivio.badger.client.view.hud.panel.util;

import com.belrivio.badger.ui.actions.IntAnimationAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.hud.GoldAcquisitionEffectView;

public class ActionUtils {

	public static void applyMoveAction(final TextLabel textLabel, int fromAmount,
									   int toAmount, View screen, ViewSpec spec) {
		// A label with no text yet has nothing to count from, so it is set straight to the target
		// value with no animation.
		if (textLabel.getText() == null) {
			textLabel.setFormatted(TimeFormatter.PriceFormatter, toAmount);
			return;
		}
		IntAnimationAction intAction = new IntAnimationAction(fromAmount, toAmount);
		if (fromAmount < toAmount) {
			// the counter only starts after the gold effect has finished
			GoldAcquisitionEffectView goldView = new GoldAcquisitionEffectView(new ClearAndAddRunnable(textLabel, intAction));
			// The effect is built and laid out with the given spec before it is added to the
			// screen.
			goldView.build();
			goldView.applyLayout(spec);
			screen.addActor(goldView);
		} else {
			textLabel.clearActions();
			textLabel.addAction(intAction);
		}
	}

}
