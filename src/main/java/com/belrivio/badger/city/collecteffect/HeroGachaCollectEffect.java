/*
 * Shows the hero gacha animation if a free draw is available for either boolean variant of
 * isFreeGachaAvailable.
 */
package com.belrivio.badger.city.collecteffect;

public class HeroGachaCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/herogacha/herogacha_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getInventory().isFreeGachaAvailable(true) || this.context.getInventory().isFreeGachaAvailable(false);
    }
}
