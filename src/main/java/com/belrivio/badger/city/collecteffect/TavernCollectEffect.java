/*
 * Shows the beer animation only while brewing is both in progress and finished at the same time.
 */
package com.belrivio.badger.city.collecteffect;

public class TavernCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/beer/beer_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getBrewing().isInProgress() && this.context.getBrewing().isFinished();
    }
}
