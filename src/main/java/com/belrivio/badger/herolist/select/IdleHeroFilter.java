/*
 * Accepts only heroes whose state is IDLE; it serves as HeroFilter.DEFAULT.
 */
package com.belrivio.badger.herolist.select;

import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroState;

final class IdleHeroFilter implements HeroFilter {

    @Override
    public boolean accepts(Hero hero) {
        return hero.getState() == HeroState.IDLE;
    }
}
