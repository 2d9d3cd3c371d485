/*
 * Shows its actor only while the building's resource entry reports an item boost active at the
 * current count, rechecking every frame. It ends at once when no such entry exists.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.common.model.player.ResourceBuilding;

class VisibilityAction extends Action {
    final BuildingView owner;
    private ResourceBuilding condition;

    public VisibilityAction(BuildingView buildingView) {
        super();
        owner = buildingView;
        condition = owner.model.getCity().getResourceBuilding(owner.building.getId());
    }

    @Override
    public boolean act(float v) {
        if (condition == null) return true;

        // check visibility
        getActor().setVisible(condition.isItemBoostActive(owner.model.getCount()));
        return false;
    }
}
