/*
 * Timer task that, when run, makes its owner send the signature request again.
 */
package com.callalin.sdk.identity;

import java.util.TimerTask;

class SignatureRetryTask extends TimerTask {
    final SdkGeneratedValues owner;
    
    SignatureRetryTask(SdkGeneratedValues owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendSignatureRequest();
    }
}
