/*
 * Click handler for the approve button of the skip-tutorial view: after the base click handling it
 * stores acceptance of the first-time experience in game preferences and marks the view approved.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ApproveListener extends ClickDetectListener {

    final SkipTutorialView view;

    ApproveListener(SkipTutorialView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        GameContext.getPreferences().getGamePrefs().setAcceptFte(true);
        view.approved = true;
    }
}
