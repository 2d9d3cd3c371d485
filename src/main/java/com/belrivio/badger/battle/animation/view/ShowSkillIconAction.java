/*
 * One-shot action that fades the effect view's skill icon in at once by queuing a zero-length
 * fadeIn on it, then completes.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ShowSkillIconAction extends Action {
    final BattleAnimationEffectView view;

    ShowSkillIconAction(BattleAnimationEffectView owner) {
        view = owner;
    }

    @Override
    public boolean act(float delta) {
        view.skillIcon.addAction(Actions.fadeIn(0));
        return true;
    }
}
