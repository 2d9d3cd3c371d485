/*
 * Runs on the UI thread to create and execute a new RegisterGcmTask, because each AsyncTask
 * instance can execute only once.
 */
package com.callalin.marchinglegions.android;

class RegisterInBackgroundRunnable implements Runnable {
    final GcmRegistrar owner;

    RegisterInBackgroundRunnable(GcmRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new RegisterGcmTask(this).execute();
    }
}
