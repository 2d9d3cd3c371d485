/*
 * Initialises the game world synchronously and finishes in the same onStart call; its label is the
 * localized load-world text.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;

class LoadWorldTask extends SignalTask {
    final LoadingScreen screen;

    LoadWorldTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        GameContext.getWorld().init();

        finish();
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.loadWorld");
    }
}
