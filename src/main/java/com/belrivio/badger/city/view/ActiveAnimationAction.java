/*
 * Advances the bubble's shared text index and shows the matching localized active line, as a
 * one-shot step inside the bubble's repeating display cycle.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.widgets.TextLabel;

class ActiveAnimationAction extends Action {
    final CityNpcBubbleView owner;
    final TextLabel label;

    ActiveAnimationAction(CityNpcBubbleView cityNpcBubbleView, TextLabel label) {
        super();
        owner = cityNpcBubbleView;
        this.label = label;
    }

    @Override
    public boolean act(float delta) {
        // Cycles through 1..N. With N=3 the index goes 0→1→2→3→1. recreateModel only schedules
        // this action when N > 0, so the modulo never sees zero.
        owner.currentIndex = (owner.currentIndex % owner.npcModel.getTextCount()) + 1;
        label.setText(Localizer.translate("cityNPC", owner.npcModel.getNpcKey() + ".active" + owner.currentIndex));
        return true; // remove immediately
    }
}
