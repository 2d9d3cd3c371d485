/*
 * Keeps the actors one city field contributes to the map: the building actor and, when the
 * building has them, its level and assignment-progress indicators, which sit in a separate group.
 * clearViews detaches all of them at once so the field can be rebuilt.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.city.building.CityBuildingActor;

class BuildingViewHolder {

    final CityView owner;

    CityBuildingActor buildingActor;
    /**
     * Null when the building actor had no such child; clearViews then skips it.
     */
    private Actor levelLayout;
    private Actor assignmentProgress;

    BuildingViewHolder(CityView owner) {
        this.owner = owner;
    }

    public void setBuildingActor(CityBuildingActor buildingActor) {
        this.buildingActor = buildingActor;
    }

    public void setLevelLayout(Actor levelLayout) {
        this.levelLayout = levelLayout;
    }

    public void setAssignmentProgress(Actor assignmentProgress) {
        this.assignmentProgress = assignmentProgress;
    }

    public CityBuildingActor getBuildingActor() {
        return buildingActor;
    }

    public void clearViews() {
        if (buildingActor != null) {
            buildingActor.remove();
            buildingActor = null;
        }
        if (levelLayout != null) {
            levelLayout.remove();
            levelLayout = null;
        }
        if (assignmentProgress != null) {
            assignmentProgress.remove();
            assignmentProgress = null;
        }
    }

}
