/*
 * Handles the reload that follows a failed purchase and then refreshes the shop screen through the
 * controller held by the original result callback.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.common.model.alliance.AllianceShopSnapshot;

/* package */ class ProcureFailureCallback extends SpinnerCallback<AllianceShopSnapshot> {
    final ProcureResultCallback resultCallback;

    /* package */ ProcureFailureCallback(ProcureResultCallback resultCallback, ViewController controller) {
        super(controller);
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(AllianceShopSnapshot snapshot) {
        super.onResult(snapshot);
        // Refreshes the honor label and list after the base handler has run on the reloaded
        // snapshot.
        resultCallback.controller.initView();
    }

}
