package com.callalin.marchinglegions.android;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.bridge.RateProvider;

/**
 * refresh vibrates for 300 ms; getRate reports 0 for every index.
 */
public class VibrationHaptics implements RateProvider {
    @Override
    public double getRate(int index) {
        return 0;
    }

    @Override
    public void refresh() {
        Gdx.app.getInput().vibrate(300);
    }
}
