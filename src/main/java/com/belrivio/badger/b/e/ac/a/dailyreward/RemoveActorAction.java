/*
 * Scene2d action that takes its actor off its parent on the first act call and returns true, so it
 * finishes at once, for example at the end of a sequence.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveActorAction extends Action {
    final CityViewController cityView;
    final Actor actor;

    RemoveActorAction(CityViewController cityView_, Actor actor_) {
        cityView = cityView_;
        actor = actor_;
    }

    @Override
    public boolean act(float delta) {
        actor.remove();
        return true;
    }
}
