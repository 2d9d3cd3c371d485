/*
 * Last step of the versus and trap sequences: hides the effect view and sets its finished flag,
 * completing on its first update.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class HideViewAction extends Action {
    final BattleAnimationEffectView view;

    HideViewAction(BattleAnimationEffectView owner) {
        view = owner;
    }

    @Override
    public boolean act(float delta) {
        view.setVisible(false);
        view.finished = true;
        return true;
    }
}
