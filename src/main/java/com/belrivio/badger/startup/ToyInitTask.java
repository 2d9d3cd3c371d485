/*
 * Enters the platform toy and waits for completion, with ToyInitDoneAction finishing the step.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.bridge.Services;

class ToyInitTask extends SignalTask {
    final LoadingScreen screen;

    ToyInitTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        // The done action is registered before enterToy, so a completion that arrives during the
        // call is not missed.
        Services.platform.setOnToyEntered(new ToyInitDoneAction(this));
        Services.platform.enterToy();
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.toyInit");
    }
}
