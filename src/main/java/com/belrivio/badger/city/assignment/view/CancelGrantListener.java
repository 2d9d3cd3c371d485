/*
 * Click listener for the cancel button of AssignmentAdvisorView that sends
 * CANCEL_GRANTED_ADVISORS_CLICKED to the view's eventSink.
 */
package com.belrivio.badger.city.assignment.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class CancelGrantListener extends ClickDetectListener {

    final AssignmentAdvisorView view;

    CancelGrantListener(AssignmentAdvisorView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // eventSink is read at click time, so the sink from the latest setData is used.
        PooledUiEvent.dispatch(view.eventSink, UiEventType.CANCEL_GRANTED_ADVISORS_CLICKED, 0);
    }
}
