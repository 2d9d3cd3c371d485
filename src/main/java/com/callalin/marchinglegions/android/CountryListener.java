/*
 * Receives the server's country lookup and hands the country string back to the game through
 * CountryPostTask.
 */
package com.callalin.marchinglegions.android;

import com.badlogic.gdx.Gdx;

import kr.co.callalin.toy.api.result.NXToyCountryResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class CountryListener implements NPListener {
    final CountryRequest outer;

    CountryListener(CountryRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NXToyResult nxResult) {
        NXToyCountryResult country = (NXToyCountryResult) nxResult;
        // A null result, or one with a null inner result, yields a null country rather than an
        // exception.
        final String result = country != null && country.result != null ? country.result.country : null;

        // postRunnable moves the callback onto the libGDX render thread instead of the SDK's
        // callback thread.
        Gdx.app.postRunnable(new CountryPostTask(this, result));
    }
}
