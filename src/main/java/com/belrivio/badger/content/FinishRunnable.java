/*
 * Posted from the download thread so that the loader's finish runs on the application's main loop.
 */
package com.belrivio.badger.content;

class FinishRunnable implements Runnable {
    final DownloadRunnable owner;

    FinishRunnable(DownloadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.finish();
    }
}
