/*
 * Action that places the quest HUD icon to the left of the recommended quest label's image, with a
 * gap of 10 × actualScale, then finishes. For example, a label image at x 200, an icon 40 wide and
 * a scale of 1.5 give 200 − 40 − 15 = 145.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class FingerAlignAction extends Action {
    final QuestHudView questHudView;

    FingerAlignAction(QuestHudView questHudView) {
        this.questHudView = questHudView;
    }

    @Override
    public boolean act(float delta) {
        questHudView.icon.setX(questHudView.recommendQuestLabel.getImageX() - questHudView.icon.getImageWidth() - 10 * questHudView.getSpec().actualScale);

        return true;
    }
}
