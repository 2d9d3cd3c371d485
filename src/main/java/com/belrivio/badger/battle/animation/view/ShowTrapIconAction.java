/*
 * One-shot action in the trap event sequence that fades the trap icon in at once, after the hit
 * effect and a 0.4 s pause.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ShowTrapIconAction extends Action {
    final BattleAnimationEffectView view;

    ShowTrapIconAction(BattleAnimationEffectView owner) {
        view = owner;
    }

    @Override
    public boolean act(float delta) {
        view.trapIcon.addAction(Actions.fadeIn(0));
        return true;
    }
}
