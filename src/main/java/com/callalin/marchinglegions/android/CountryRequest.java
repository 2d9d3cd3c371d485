/*
 * Starts a server country lookup whose answer reaches this callback through CountryListener and
 * CountryPostTask; the callback must not be null, as it is invoked unchecked.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

class CountryRequest implements Runnable {
    final NexonToyManager manager;
    final Callback callback;

    CountryRequest(NexonToyManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.getAccount().getCountryFromServer(new CountryListener(this));
    }
}
