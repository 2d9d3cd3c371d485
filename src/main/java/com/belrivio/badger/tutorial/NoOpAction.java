/*
 * Stage action that completes on its first act call with no side effect; RecommendMissionSequence
 * passes it as the gate ahead of its steps.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;

class NoOpAction extends Action {

    final RecommendMissionSequence owner;

    NoOpAction(RecommendMissionSequence recommendMissionSequence) {
        this.owner = recommendMissionSequence;
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
