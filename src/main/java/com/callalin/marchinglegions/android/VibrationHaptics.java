package com.callalin.marchinglegions.android;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.bridge.Haptics;

/**
 * vibrate lasts 300 ms; getRate reports 0 for every index.
 */
public class VibrationHaptics implements Haptics {
    @Override
    public double getRate(int index) {
        return 0;
    }

    @Override
    public void vibrate() {
        Gdx.app.getInput().vibrate(300);
    }
}
