/*
 * Turns a raw UTF-8 JSON payload into the listener's response type and passes the object to the
 * listener's callback.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.flow.ErrorHandler;

class ParseResultRunnable implements Runnable {
    final GameApiResponseListener request;
    final byte[] payload;

    ParseResultRunnable(GameApiResponseListener request, byte[] payload) {
        this.request = request;
        this.payload = payload;
    }

    public void run() {
        Object rs;
        try {
            rs = JsonSerializer.fromJson(new String(payload, BadgerUtils.UTF8), request.responseType);
        } catch (Exception e) {
            Services.logger.logError(e);
            e.printStackTrace();
            ErrorHandler.showConnectionFailed();
            return;
        }
        try {
            request.callback.onResult(rs);
        } catch (GameException ex) {
            ErrorHandler.handleServerError(ex);
        }
    }
}
