/*
 * Shows the action buttons for a selected city field and tells the guide and flow listeners when
 * they appear. setup stores the title, the listener, the player and the field. onModelAttached
 * then adds one button per available action, so setup must run first. Advisor and potion buttons
 * are activatable only when the field's building has a resource and the matching boost is active.
 * Once actors exist, a guide event carrying the field is fired, and the guide can locate a button
 * through findTarget. Getting a stage dispatches either a tutorial or a normal shown event.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.actionbutton.data.ActionButtonData;
import com.belrivio.badger.actionbutton.view.ActionButtonGroup;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class BuildingActionView extends ActionButtonGroup implements GuideTargetFinder {

    private PlayerState model;
    /**
     * Holds the CityField; the Building passed to setup is used only for its name.
     */
    private CityField building;

    public BuildingActionView() {
        super(new ViewKey("main/city/buildingActionView"));
    }

    public void setup(CityField cityField, Building building, PooledEventHandler listener) {
        super.setTitleAndListener(building.getName(), listener);
        this.model = GameContext.getSession().getPlayer();
        this.building = cityField;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        // Every other action type is added as a non-activatable button; only ADVISOR and POTION
        // can flip the flag.
        for (BuildingActionType action : BuildingActionType.listAvailableActions(model, building)) {
            boolean activatable = false;

            if (action == BuildingActionType.ADVISOR) {
                // The hasResource check comes first, so the short-circuit && asks for a resource
                // building only on resource types.
                if (model.getCity().getBuilding(building.getId()).getType().hasResource() &&
                        model.getCity().getResourceBuilding(building.getId()).isAdvisorActive()) {
                    activatable = true;
                }
            }
            if (action == BuildingActionType.POTION) {
                if (model.getCity().getBuilding(building.getId()).getType().hasResource() &&
                        model.getCity().getResourceBuilding(building.getId()).isItemBoostActive(model.getCount())) {
                    activatable = true;
                }
            }
            addButton(ActionButtonData.fromDefinition(action), activatable);
        }
        
        // Runs only after every button for this field has been added.
        recreateModel();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // The guide receives the field under the key cityField so it can match triggers to this
        // field.
        GuideManager.getInstance().onTrigger(new GuideEvent(this).put("cityField", building));
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        // A null stage means the view is being removed, so events are sent only when it is added.
        if (stage != null) {
            if (model.getPreferences().isFirstTimeEnabled()) {
                // The tutorial event carries the field, while the normal event carries this view.
                PooledUiEvent.dispatch(listener, UiEventType.TUTORIAL_ACTION_VIEW_SHOWN, 0, building);
            } else {
                PooledUiEvent.dispatch(listener, UiEventType.ACTION_VIEW_SHOWN, 0, this);
            }
        }
    }

    @Override
    public GuideHighlight findTarget(Object source) {
        if (source instanceof BuildingActionType) {
            // The button is found by the name nameFor gives the action. Any other source gets no
            // highlight, so null is returned.
            return GuideHighlighter.createHighlight(this, findActor(nameFor(((BuildingActionType)source))));
        }
        return null;
    }
}
