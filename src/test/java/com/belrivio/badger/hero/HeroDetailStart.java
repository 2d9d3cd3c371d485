package com.belrivio.badger.hero;


import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;

import host.device.Device;


/** A hero's detail, reached from the knight hall's hero list, with five heroes of rank 1 in the army. */
public abstract class HeroDetailStart extends HeroesStart {
    static final int ALDOUS = 53001;
    static final int BRIENNE = 53002;

    /** Five heroes of rank 1: four of one kind (1 to 4) and one of another (5). */
    protected Device startWithHeroes() throws Exception {
        return startInCity(state -> {
            buildKnightHall(state);
            // room in the storage for the silver a dismissed hero brings
            state.getInventory().consumeResources(new com.belrivio.badger.common.model.Resources(0, 0, 0, 0, 500));
            for (int id = 1; id <= 5; id++) {
                state.getArmy().addHero(new Hero(id, id == 5 ? BRIENNE : ALDOUS));
            }
        });
    }

    protected Device openHero(int heroId) throws Exception {
        Device device = startWithHeroes();
        openBuildingAction(device, KNIGHT_HALL_FIELD, "HERO");
        tap(device, "HeroPortraitView#" + heroId);
        return device;
    }

    protected static PlayerState client() {
        return GameContext.getSession().getPlayer();
    }
}
