/*
 * Runnable that starts the owner's update when the serial update queue executes it.
 */
package com.callalin.sdk.identity;

class UpdateRunnable implements Runnable {
    final SdkGeneratedValues owner;
    
    UpdateRunnable(SdkGeneratedValues owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.runUpdate();
    }
}
