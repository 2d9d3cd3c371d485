/*
 * Holds a deferred premium single draw that SingleGachaListener hands to the cash confirmation.
 * Running it starts the draw through initView and plays the premium sound, matching the ticket
 * path.
 */
package com.belrivio.badger.gacha;

import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class SingleGachaRunnable implements Runnable {

    final SingleGachaListener listener;

    SingleGachaRunnable(final SingleGachaListener item) {
        listener = item;
    }

    @Override
    public void run() {
        this.listener.controller.initView();
        SoundManager.playSound(SoundType.PREMIUM_GACHA);
    }
}
