/*
 * Runs after the cash cost is confirmed: it opens the task details, plays the speed-up sound, then
 * closes the panel.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class SpeedUpRunnable implements Runnable {
    final ShortenClickListener listener;

    SpeedUpRunnable( ShortenClickListener listener ) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.panel.shortener.openDetails();
        SoundManager.playSound( SoundType.SPEED_UP );
        listener.panel.handleBack();
    }
}
