/*
 * Shows the gold collector animation while the bank is non-empty and matured at the context's
 * current count.
 */
package com.belrivio.badger.city.collecteffect;

public class BankCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/gold2/gold2_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return !this.context.getBank().isEmpty() && this.context.getBank().isMatured(this.context.getCount());
    }
}
