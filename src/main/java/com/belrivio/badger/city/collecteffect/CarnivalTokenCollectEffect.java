/*
 * Shows while the session carnival's score is positive; the null format makes the base class
 * remove the head animation.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.GameContext;

public class CarnivalTokenCollectEffect extends CollectEffect {

    @Override
    protected boolean shouldBeVisible() {
        return GameContext.getSession().getCarnival().getScore() > 0;
    }

    @Override
    protected String getAnimationFormat() {
        return null;
    }
}
