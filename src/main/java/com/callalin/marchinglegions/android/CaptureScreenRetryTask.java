package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

/**
 * Repeats captureScreen with the saved callback. If still not connected, that call stores a new
 * retry and connects again.
 */
class CaptureScreenRetryTask implements Runnable {

    final NexonToyManager owner;
    final Callback callback;

    CaptureScreenRetryTask(NexonToyManager owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.captureScreen(callback);
    }
}
