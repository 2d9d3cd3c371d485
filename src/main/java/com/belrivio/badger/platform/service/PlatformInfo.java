package com.belrivio.badger.platform.service;

import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.model.t.StoreType;

/**
 * Static access to the store this build sells through, as the session binding in Services
 * reports it.
 */
public final class PlatformInfo {

    private PlatformInfo() {
    }

    public static StoreType getStoreType() {
        return Services.session.getViewState();
    }
}
