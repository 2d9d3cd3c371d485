/*
 * Receives connection events; the dispatcher's posted tasks call it on the app thread.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.model.pair.NamedValue;

public interface CachePolicy {
    void onConnected();

    void onMessage(NamedValue message);

    void onConnectFailed();

    void onDisconnected();
}
