/*
 * Acts as a one-shot step in a bubble's display cycle. It sets the label to the NPC's localized
 * idle text, passing the building type's active fortress level to the translation, then finishes
 * at once.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.widgets.TextLabel;

class IdleAnimationAction extends Action {
    final CityNpcBubbleView owner;
    final TextLabel label;

    IdleAnimationAction(CityNpcBubbleView cityNpcBubbleView, TextLabel label) {
        super();
        owner = cityNpcBubbleView;
        this.label = label;
    }

    @Override
    public boolean act(float delta) {
        label.setText(Localizer.translate("cityNPC", owner.npcModel.getNpcKey() + ".idle",
                owner.npcModel.getBuildingType().getActiveFortressLevel()
        ));
        return true; // remove immediately
    }
}
