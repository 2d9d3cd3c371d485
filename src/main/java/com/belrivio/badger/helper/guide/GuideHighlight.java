/*
 * Pairs the actor a guide step points at with the overlay drawn over it; GuideManager dismisses a
 * step by removing that overlay.
 */
package com.belrivio.badger.helper.guide;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class GuideHighlight {

    private Actor actor;

    private GuideEmphasisView view;

    public GuideHighlight(Actor actor, GuideEmphasisView view) {
        this.actor = actor;
        this.view = view;
    }

    public Actor getActor() {
        return actor;
    }

    public GuideEmphasisView getView() {
        return view;
    }
}
