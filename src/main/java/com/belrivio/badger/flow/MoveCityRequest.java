/*
 * Sends the city move for a packed city id to the session's world. The result goes to a
 * MoveCityResultCallback that holds this request, so it can reach the originating action's dialog
 * controller.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;

class MoveCityRequest implements Runnable {
    final MoveCityAction moveAction;
    final int cityId;

    MoveCityRequest(MoveCityAction moveCityAction, int cityId) {
        this.moveAction = moveCityAction;
        this.cityId = cityId;
    }

    @Override
    public void run() {
        GameContext.getSession()
                .getWorld().moveCity(cityId,
                new MoveCityResultCallback(this));
    }
}
