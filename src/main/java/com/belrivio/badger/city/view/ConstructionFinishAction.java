/*
 * A per-frame action that removes its actor as soon as the player's current construction reports
 * complete. Returning false keeps it polling each frame; returning true ends it.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class ConstructionFinishAction  extends Action {
    final WallView view;

    ConstructionFinishAction(WallView view) {
        this.view = view;
    }

    @Override
    public boolean act(float delta) {
        if (view.model.getCity().getConstruction().isComplete()) {
            getActor().remove();
            return true;
        } else {
            return false;
        }
    }
}
