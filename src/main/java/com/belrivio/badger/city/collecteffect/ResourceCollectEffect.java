/*
 * Shows the resource animation when the player has an alliance and the arrived alliance resources
 * total more than zero.
 */
package com.belrivio.badger.city.collecteffect;

public class ResourceCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/resource/resource_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getAlliance().hasAlliance() && this.context.getAlliance().getArrivedResources().getTotal() > 0;
    }
}
