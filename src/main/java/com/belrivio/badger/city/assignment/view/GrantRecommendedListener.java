/*
 * Click listener for the recommended-grant button of AssignmentAdvisorView that sends
 * GRANT_RECOMMENDED_ADVISOR_CLICKED to the view's eventSink.
 */
package com.belrivio.badger.city.assignment.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class GrantRecommendedListener extends ClickDetectListener {

    final AssignmentAdvisorView view;

    GrantRecommendedListener(AssignmentAdvisorView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The view's current eventSink is used, so setData must have run before the click.
        PooledUiEvent.dispatch(view.eventSink, UiEventType.GRANT_RECOMMENDED_ADVISOR_CLICKED, 0);
    }
}
