/*
 * Popup that shows a ConditionView, already set up by the caller, for an assignment whose
 * requirements are not met. setup must come before loading, since onModelLoaded builds the stored
 * view into the popup at a fixed offset. Events other than the three forwarded request types are
 * ignored.
 */
package com.belrivio.badger.city.assignment;

import com.belrivio.badger.city.condition.ConditionView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ConditionCheckPopup extends ViewController implements PooledEventHandler {

    private PooledEventHandler listener;
    private ConditionView conditionView;

    public ConditionCheckPopup() {
    }

    public void setup(ViewKey viewKey, ConditionView conditionView, PooledEventHandler listener) {
        super.init(viewKey);
        this.conditionView = conditionView;
        this.listener = listener;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);
        // Places the condition view at a fixed offset of 49 by 30 inside the popup.
        conditionView.getSpec().y = 30;
        conditionView.getSpec().x = 49;
        getViewModel().addChild(conditionView.build());
    }

    // Closes the popup and forwards resource/item requests to the listener.
    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case ADD_RESOURCE_CLICKED:
            case ADD_CRAFT_ITEM_CLICKED:
            case ADD_BUY_ITEM_CLICKED: {
                // The popup closes before the event is dispatched again with its original type,
                // code and data.
                handleBack();
                PooledUiEvent.dispatch(listener, event.getType(), event.getCode(), event.getData());
            }
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "assignment.condition");
    }
}
