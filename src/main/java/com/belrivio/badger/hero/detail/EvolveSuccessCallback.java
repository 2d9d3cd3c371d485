/*
 * Handles a successful evolve. It pops the evolve screen, sends a HERO_EVOLVED event carrying the
 * returned hero to the handler that the evolve screen was set up with, and then plays the evolve
 * sound.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class EvolveSuccessCallback extends Callback<Hero> {
    final EvolveButtonListener listener;

    EvolveSuccessCallback(EvolveButtonListener evolveButtonListener) {
        super();
        listener = evolveButtonListener;
    }

    @Override
    public void onResult(Hero hero) {
        super.onResult(hero);
        listener.owner.getTransitionHandler().pop();
        PooledUiEvent.dispatch(listener.owner.listener, UiEventType.HERO_EVOLVED, 0, hero);
        SoundManager.playSound(SoundType.HERO_EVOLVE);
    }
}
