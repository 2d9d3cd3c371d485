/*
 * Runs on the libGDX thread and passes the looked-up country, possibly null, to the callback held
 * by the originating CountryRequest.
 */
package com.callalin.marchinglegions.android;

class CountryPostTask implements Runnable {
    final CountryListener listener;
    final String country;

    CountryPostTask(CountryListener listener, String country) {
        this.listener = listener;
        this.country = country;
    }

    @Override
    public void run() {
        listener.outer.callback.accept(country);
    }
}
