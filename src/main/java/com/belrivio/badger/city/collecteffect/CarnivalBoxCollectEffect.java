/*
 * Shows the event box animation while the session carnival's countAvailable is above zero; it
 * reads GameContext rather than a bound player state.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.GameContext;

public class CarnivalBoxCollectEffect extends CollectEffect {

    @Override
    protected boolean shouldBeVisible() {
        return GameContext.getSession().getCarnival().countAvailable() > 0;
    }

    @Override
    protected String getAnimationFormat() {
        return "images_ext/ani/collector/eventReward/box2_%04d.png";
    }
}
