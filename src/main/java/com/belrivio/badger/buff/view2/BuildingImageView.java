/*
 * Shows a building's name and preview image and can add progress timers for it. Callers give
 * either a Building directly, which shows only the name and image, or a CityField through
 * setBuildingId, which also resolves the building from the current player's city and enables the
 * timers. The timers are added in onModelAttached: a construction timer first, then a
 * building-task timer stacked below it.
 */
package com.belrivio.badger.buff.view2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.view.AssignmentTimerView;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.player.queue.ConstructionTask;
import com.belrivio.badger.player.queue.QueueItem;
import com.belrivio.badger.player.queue.QueueItemFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

/**
 * Displays name, image, and queued tasks of a building.
 */
public class BuildingImageView extends View {
    /**
     * Only set by setBuildingId; the timer code depends on it.
     */
    private PlayerState player;
    private Building building;
    /**
     * Non-null only after setBuildingId; that is what switches the timers on.
     */
    private CityField buildingId;


    public BuildingImageView() {
        super(new ViewKey("building/buildingImageView"));
    }


    /**
     * Provides the Building model object.
     *
     * @param building - building instance
     */
    public void setBuilding(Building building) {
        // Leaves buildingId unset, so no timers are added for a building given this way.
        this.building = building;
    }


    /**
     * Provides the city field and resolves its Building from the player's city.
     *
     * @param building - city field of the building
     */
    public void setBuildingId(CityField building) {
        // The player is captured here rather than at attach time, so timers use the session player
        // as of this call.
        player = GameContext.getSession().getPlayer();
        this.buildingId = building;
        // The city lookup uses the field's id, so a later setBuilding call would replace this
        // building but keep the timers tied to the field.
        this.building = player.getCity().getBuilding(building.getId());
    }


    @Override
    public void onModelAttached(ViewSpec modelRoot){
        super.onModelAttached(modelRoot);
        modelRoot.findTextNode("buildingName").text = building.getName();
        modelRoot.findImageNode("buildingImage").file = building.getPreviewImage();
        // The name and image are always filled; the timers only appear when the view was given a
        // city field.
        if(buildingId != null) {
            recreateModel();
        }
    }


    /**
     * Optional creation of the timers if a building ID is set.
     */
    private void recreateModel() {
        // Returns null when there is no construction for this field, and then no timer is added.
        ConstructionTask constructionTask = QueueItemFactory.createConstructionTask(player, buildingId);
        if(constructionTask != null) {
            AssignmentTimerView buildTimer = new AssignmentTimerView(new ViewKey("building/assignmentProgressView"));
            buildTimer.setSource(constructionTask);
            buildTimer.getSpec().x = 227;
            buildTimer.getSpec().y = 299;
            getSpec().addChild(buildTimer.build());
        }

        // Looked up from the resolved Building rather than the field, and independent of the
        // construction task.
        QueueItem buildingTask = QueueItemFactory.createBuildingTask(player, building);
        if(buildingTask != null) {
            AssignmentTimerView buildTimer = new AssignmentTimerView(new ViewKey("building/assignmentProgressView"));
            buildTimer.setSource(buildingTask);
            buildTimer.getSpec().x = 227;
            // When both tasks exist, the second timer sits 27 units lower (y = 326) so the two do
            // not overlap; otherwise it takes the first slot at y = 299.
            buildTimer.getSpec().y = 299 + (constructionTask != null ? 27 : 0);
            getSpec().addChild(buildTimer.build());
        }
    }
}
