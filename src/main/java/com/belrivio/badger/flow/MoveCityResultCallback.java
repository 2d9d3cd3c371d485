package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.event.GameEvent;

class MoveCityResultCallback extends Callback<Integer> {
    final MoveCityRequest request;

    MoveCityResultCallback(MoveCityRequest moveCityRequest) {
        super();
        this.request = moveCityRequest;
    }

    /**
     * Item listeners are notified and the dialog is rebuilt before the base success handling runs.
     * Failures go entirely to Callback.
     */
    @Override
    public void onResult(Integer integer) {
        GameContext.getEventDispatcher()
                .dispatch(GameEvent.ItemChanged);
        request.moveAction.dialogController.rebuild();
        super.onResult(integer);
    }
}
