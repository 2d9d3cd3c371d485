/*
 * Queued on the UI thread by captureScreen once the platform is enabled; starts NPAccount's screen
 * capture, reporting to the manager's shareListener.
 */
package com.callalin.marchinglegions.android;

class CaptureScreenTask implements Runnable {
    final NexonToyManager owner;

    CaptureScreenTask(NexonToyManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getAccount().screenCapture(owner.activity, owner.shareListener);
    }
}
