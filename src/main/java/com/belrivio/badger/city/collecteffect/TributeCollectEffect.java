/*
 * Shows the tribute animation when the alliance has a tribute ready for the owner id of the world
 * tile under the player's city.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.GameContext;

public class TributeCollectEffect extends CollectEffect {

    protected String getAnimationFormat() {
        return "images_ext/ani/collector/tribute/tribute_%04d.png";
    }

    protected boolean shouldBeVisible() {
        int tributeId = GameContext.getWorld().getTileOwner(this.context.getCity().getTileX(), this.context.getCity().getTileY());
        return this.context.getAlliance().isTributeReady(tributeId);
    }
}
