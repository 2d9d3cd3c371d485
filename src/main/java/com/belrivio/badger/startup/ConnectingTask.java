/*
 * Fetches the server time as a startup step; ServerTimeCallback syncs the game clock and finishes
 * the task, and the label is the localized connecting text.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;

class ConnectingTask extends SignalTask {
    @Override
    public void onStart() {
        GameContext.getServerApi().fetchServerTime(new ServerTimeCallback(this));
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.connecting");
    }
}
