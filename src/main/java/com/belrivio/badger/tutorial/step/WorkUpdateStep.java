/*
 * Does all its work in start: if the flag is already done it finishes at once; otherwise it shows
 * the backdrop, returns the stage to its root, dispatches an update event chosen by the flag, and
 * finishes in the same call. update and stop do nothing, so this step never waits across polls.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.tutorial.TutorialFlag;
import com.belrivio.badger.tutorial.TutorialManager;

public class WorkUpdateStep extends Step {
    
    private TutorialFlag type;
    
    public WorkUpdateStep(TutorialFlag type) {
        this.type = type;
    }
    
    @Override
    public void start() {
        if (type.isDone()) {
            finish();
        } else {
            TutorialManager.getState().showBackdrop();
            
            stage.popToRoot();
            switch (type) {
                case FREE_CONSTRUCT:
                    // Both construction flags send the FORTRESS city field as the event payload.
                    GameContext.getEventDispatcher().dispatch(
                        GameEvent.ConstructionUpdated,
                        CityField.findByBuildingType(CityBuildingType.FORTRESS));
                    break;
                case SHORTEN_TRAIN:
                    // The training update carries a fixed Integer payload.
                    GameContext.getEventDispatcher().dispatch(
                        GameEvent.TrainUpdated,
                        Integer.valueOf(70001));
                    break;
                case ITEM_USE_CONSTRUCT:
                    GameContext.getEventDispatcher().dispatch(
                        GameEvent.ConstructionUpdated,
                        CityField.findByBuildingType(CityBuildingType.FORTRESS));
                    break;
                // Other flags dispatch nothing but still finish below.
                default: break;
            }

            finish();
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void stop() {
    }

}
