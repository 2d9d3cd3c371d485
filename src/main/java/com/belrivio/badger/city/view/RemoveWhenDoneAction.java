/*
 * Polls every frame and, once the city's construction reports complete, removes the actor it is
 * attached to and ends; until then it keeps running.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RemoveWhenDoneAction extends Action {
    final BuildingView owner;

    RemoveWhenDoneAction(BuildingView buildingView) {
        super();
        owner = buildingView;
    }

    @Override
    public boolean act(float v) {
        if (owner.model.getCity().getConstruction().isComplete()) {
            getActor().remove();
            return true;
        }
        return false;
    }
}
