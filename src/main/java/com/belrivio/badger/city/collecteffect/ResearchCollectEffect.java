/*
 * Shows the research animation while the research study reports both in progress and finished;
 * either alone hides it.
 */
package com.belrivio.badger.city.collecteffect;

public class ResearchCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/research/research_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getResearch().getStudy().isInProgress() && this.context.getResearch().getStudy().isFinished();
    }
}
