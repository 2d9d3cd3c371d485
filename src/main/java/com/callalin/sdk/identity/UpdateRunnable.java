package com.callalin.sdk.identity;

/**
 * Queued by beginUpdate onto the serial queue. Each instance performs one update run.
 */
class ResumeRunnable implements Runnable {
    final SdkGeneratedValues owner;
    
    ResumeRunnable(SdkGeneratedValues owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.runUpdate();
    }
}
