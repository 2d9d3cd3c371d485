/*
 * Places a touch-transparent emphasis overlay centred on an actor inside a view, and returns it
 * paired with that actor.
 */
package com.belrivio.badger.helper.guide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.UiNode;

public class GuideHighlighter {

    public static GuideHighlight createHighlight(View view, Actor actor) {
        if (actor == null) {
            return null;
        }

        // The actor's centre, converted from its own coordinates into the view's, becomes the
        // overlay's centre point.
        Vector2 pos = actor.localToAscendantCoordinates(view, new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));

        GuideEmphasisView emphasisView = new GuideEmphasisView();

        emphasisView.build();
        emphasisView.applyLayout(view.getSpec());
        emphasisView.setPosition(pos.x, pos.y, Align.center);
        view.addActor(emphasisView);

        return new GuideHighlight(actor, emphasisView);
    }

    /**
     * Looks the actor up by name; an unknown name gives null, just as a null actor does.
     */
    public static GuideHighlight createHighlight(View view, String targetId) {
        return createHighlight(view, view.findActor(targetId));
    }
}
