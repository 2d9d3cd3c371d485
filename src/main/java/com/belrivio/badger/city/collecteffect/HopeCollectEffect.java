/*
 * Shows the hope animation for as long as the player's prayer state reports an active wish.
 */
package com.belrivio.badger.city.collecteffect;

public class HopeCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/hope/hope_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getPrayer().isWishActive();
    }
}
