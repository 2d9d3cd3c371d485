/*
 * Listener that accepts any account result, including null, and takes no action on it; the stored
 * manager is never read.
 */
package com.callalin.marchinglegions.android;

import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

class EmptyResultListener implements NPListener {
    final NexonToyManager manager;

    EmptyResultListener(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result != null && result.errorCode == 0) {
        }

    }
}
