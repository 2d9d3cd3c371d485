/*
 * Base callback for loading requests: any server error raises a loading-server alert and onError
 * returns true, while subclasses supply the result handling.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;

class ServerErrorCallback<T> extends Callback<T> {
    @Override
    public boolean onError(GameException e) {
        Services.messageSink.sendAlert(AlertType.ERROR_ON_LOADING_SERVER);
        return true;
    }
}
