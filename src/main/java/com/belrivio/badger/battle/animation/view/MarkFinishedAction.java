/*
 * Sets the effect view's finished flag without hiding the view, so the win or lose result stays
 * visible once its sequence completes.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class MarkFinishedAction extends Action {
    final BattleAnimationEffectView view;

    MarkFinishedAction(BattleAnimationEffectView battleAnimationEffectView) {
        this.view = battleAnimationEffectView;
    }

    @Override
    public boolean act(float delta) {
        view.finished = true;
        return true;
    }
}
