/*
 * Shows the trap animation while the defense manufacture queue is in progress and finished; either
 * alone leaves it hidden.
 */
package com.belrivio.badger.city.collecteffect;

public class TrapCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/trap/trap_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getDefense().getManufactureQueue().isInProgress() && this.context.getDefense().getManufactureQueue().isFinished();
    }
}
