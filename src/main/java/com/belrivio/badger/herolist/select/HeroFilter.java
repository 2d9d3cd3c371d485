/*
 * A test that decides which heroes a list offers as selectable.
 */
package com.belrivio.badger.herolist.select;

import com.belrivio.badger.common.model.modifier.Hero;

public interface HeroFilter {

    /**
     * The default accepts only IDLE heroes.
     */
    HeroFilter DEFAULT = new IdleHeroFilter();

    boolean accepts(Hero hero);
}
