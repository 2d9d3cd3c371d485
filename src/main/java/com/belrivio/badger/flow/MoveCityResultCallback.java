package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.ApiCallback;
import com.belrivio.badger.event.GameEvent;

class MoveCityResultCallback extends ApiCallback<Integer> {
    final MoveCityRequest request;

    MoveCityResultCallback(MoveCityRequest moveCityRequest) {
        super();
        this.request = moveCityRequest;
    }

    /**
     * Item listeners are notified and the dialog is rebuilt before the base success handling runs.
     * Failures go entirely to ApiCallback.
     */
    @Override
    public void onSuccess(Integer integer) {
        GameContext.events()
                .post(GameEvent.ItemChanged);
        request.moveAction.dialogController.rebuild();
        super.onSuccess(integer);
    }
}
