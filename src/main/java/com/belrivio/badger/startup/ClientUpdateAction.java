/*
 * Advances the loading task queue each frame as a scene action; the queue's return value decides
 * when the action ends.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;

class ClientUpdateAction extends Action {
    final LoadingScreen screen;

    ClientUpdateAction(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        boolean ret = false;
        try {
            ret = screen.taskQueue.act(delta);
        } catch(Exception e) {
            e.printStackTrace();
            Services.messageSink.sendAlert(AlertType.ERROR_ON_LOADING_CLIENT);
        }
        return ret;
    }
}
