/*
 * Requests the player's game info from the server. LoadUserCallback starts the session with the
 * handler that LoadingScreen also gave ServerConnectStep, then finishes this step.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.net.handler.NetworkEventHandler;

class LoadUserTask extends SignalTask {
    NetworkEventHandler stage;

    public LoadUserTask(NetworkEventHandler stage) {
        this.stage = stage;
    }

    @Override
    public void onStart() {
        GameContext.getServerApi().fetchGameInfo(new LoadUserCallback(this));
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.getUser");
    }
}
