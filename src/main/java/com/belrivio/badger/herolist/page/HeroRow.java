/*
 * Holds one row of at most four heroes, copied from a list starting at a given index. Slots past
 * the end read as null.
 */
package com.belrivio.badger.herolist.page;

import com.belrivio.badger.common.model.modifier.Hero;

import java.util.List;

public class HeroRow {
    private Hero[] heroes;
    private int count;

    public HeroRow(List<Hero> heroes, int start) {
        // For example, 10 heroes read from start 8 give a row of 2.
        this.count = Math.min(4, heroes.size() - start);
        this.heroes = new Hero[count];
        for (int i = 0; i < count; i++) {
            this.heroes[i] = heroes.get(start + i);
        }
    }

    public Hero getHero(int index) {
        return index < count ? heroes[index] : null;
    }
}
