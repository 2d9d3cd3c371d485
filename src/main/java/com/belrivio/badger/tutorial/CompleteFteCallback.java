/*
 * Server callback for the call that completes the first-time experience. It is built on
 * SpinnerCallback with the given controller, and after the base completion handling it resets
 * account state through GameFlow.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.flow.GameFlow;
import com.belrivio.badger.screen.stack.ViewController;

class CompleteFteCallback extends SpinnerCallback<Void> {

    final CompleteFteAction owner;

    CompleteFteCallback(CompleteFteAction completeFteAction, ViewController controller) {
        super(controller);
        this.owner = completeFteAction;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        GameFlow.resetAccountState();
    }
}
