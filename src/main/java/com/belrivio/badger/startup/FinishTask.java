/*
 * Final startup step: marks itself finished, then runs the screen's completion callback stored by
 * showWithCallback.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;

class FinishTask extends SignalTask {
    final LoadingScreen screen;

    FinishTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        finish();

        // A null callback is skipped, so the step still completes without one.
        if(screen.onComplete != null) {
            screen.onComplete.run();
        }
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.finish");
    }
}
