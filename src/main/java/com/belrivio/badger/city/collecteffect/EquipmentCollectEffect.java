/*
 * Shows the equipment animation while the inventory's crafting job is both in progress and
 * complete; either alone keeps it hidden.
 */
package com.belrivio.badger.city.collecteffect;

public class EquipmentCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/equipment/equipment_%04d.png";
    }

    protected boolean shouldBeVisible() {
        return this.context.getInventory().getCraftingJob().isInProgress() && this.context.getInventory().getCraftingJob().isComplete();
    }
}
