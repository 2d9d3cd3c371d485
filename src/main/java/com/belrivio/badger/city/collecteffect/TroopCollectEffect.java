/*
 * Shows the troop animation while the army training queue is in progress and finished, and gives
 * the head animation node a fixed name.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TroopCollectEffect extends CollectEffect {

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        AnimationSpec animation = model.findNodeOfType("headAnimImage", AnimationSpec.class);
        // Runs after the base attach has set the frame format; the node is still there because
        // this format isn't null.
        animation.name = "collectTrain";
    }

    @Override
    protected String getAnimationFormat() {
        return "images_ext/ani/collector/troop/troop_%04d.png";
    }

    @Override
    protected boolean shouldBeVisible() {
        return this.context.getArmy().getTrainingQueue().isInProgress() && this.context.getArmy().getTrainingQueue().isFinished();
    }

}
