/*
 * Overrides onResult rather than onComplete: after the superclass handles the result, the config
 * page is rebuilt so the toggle reflects the new setting.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;

class OpenToggleCallback extends SpinnerCallback<Void> {

    final OpenToggleListener listener;

    OpenToggleCallback(OpenToggleListener listener, ViewController controller) {
        super(controller);
        this.listener = listener;
    }

    @Override
    public void onResult(Void result) {
        super.onResult(result);
        listener.page.rebuild();
    }
}
