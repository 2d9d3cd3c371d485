/*
 * Shows the gift animation when the player has an alliance and that alliance counts any available
 * gifts for this player.
 */
package com.belrivio.badger.city.collecteffect;

public class GiftCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/gift/gift_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getAlliance().hasAlliance() && this.context.getAlliance().getAlliance().countAvailableGifts(this.context) > 0;
    }
}
