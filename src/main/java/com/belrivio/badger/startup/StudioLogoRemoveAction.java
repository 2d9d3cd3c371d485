/*
 * Last action of the studio logo animation: removes the back plate and studio group from the view
 * and finishes StudioLogoTask.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.scenes.scene2d.Action;

class StudioLogoRemoveAction extends Action {
    final StudioLogoTask owner;

    StudioLogoRemoveAction(StudioLogoTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean act(float delta) {
        owner.screen.getView().findActor("backPlate").remove();
        owner.screen.getView().findActor("cocoonCIGroup").remove();
        owner.finish();
        // Returning true ends the action after its single run.
        return true;
    }
}
