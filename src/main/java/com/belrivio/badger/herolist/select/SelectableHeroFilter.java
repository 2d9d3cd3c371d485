/*
 * Accepts idle, unlocked, non-advisor heroes other than the one given to setSelectedHero. With
 * none set, only the other three conditions apply.
 */
package com.belrivio.badger.herolist.select;

import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroState;

public class SelectableHeroFilter implements HeroFilter {

    Hero selectedHero;

    @Override
    public boolean accepts(Hero hero) {
        // The selected hero is excluded by object identity, not by id.
        return selectedHero != hero && hero.getState() == HeroState.IDLE && !hero.isLocked() && !hero.isAdvisor();
    }

    public void setSelectedHero(Hero selectedHero) {
        this.selectedHero = selectedHero;
    }
}
