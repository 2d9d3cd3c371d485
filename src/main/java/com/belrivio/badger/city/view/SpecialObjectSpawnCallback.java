/*
 * Stores the server's roll as the egg chance. If the egg is not collected, it then shows the
 * cocoon with odds of (chance+1)/43200, because nextInt yields 0..43199 and any value up to the
 * chance passes.
 */
package com.belrivio.badger.city.view;

import com.belrivio.badger.api.Callback;

class SpecialObjectSpawnCallback extends Callback<Integer> {
    final CitySpecialObjectView owner;

    SpecialObjectSpawnCallback(CitySpecialObjectView citySpecialObjectView) {
        super();
        owner = citySpecialObjectView;
    }

    @Override
    public void onResult(Integer roll) {
        super.onResult(roll);
        owner.gameState.getAcquisitions().setEggChance(roll);
        if (!owner.gameState.getAcquisitions().isEggCollected()) {
            if (owner.random.nextInt(12 * 3_600) <= owner.gameState.getAcquisitions().getEggChance()) {
                owner.recreateModel();
            }
        }
    }
}
