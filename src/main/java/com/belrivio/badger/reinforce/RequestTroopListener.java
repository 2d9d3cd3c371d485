/*
 * Lets the player send a reinforcement request to the alliance from an empty battle station slot.
 * A click opens a small popup with this listener as its event handler. When the popup reports
 * ACTION_SELECTED, the request is sent with the event data as its message text, and the
 * reinforcement screen is rebuilt.
 */
package com.belrivio.badger.reinforce;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewKey;

class RequestTroopListener extends ClickDetectListener implements PooledEventHandler {
    final ReinforceScreen screen;

    RequestTroopListener(ReinforceScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        ReinforceMessageView view = new ReinforceMessageView();
        // The popup reports back through this listener, so the request is only sent from onEvent,
        // after the player acts in the popup.
        view.init(new ViewKey("battleStation/battleStationRequestPopupViewController"), this);
        screen.stage.show(PopupController.create(view, PopupSize.SMALL));
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Other event types from the popup are ignored, and nothing is sent.
        if (event.getType() == UiEventType.ACTION_SELECTED) {
            String message = (String) event.getData();
            // After the request is sent, rebuild lets the empty slot re-read the expiry time and
            // show its countdown instead of an enabled button.
            GameContext.getSession().getAlliance().requestReinforcement(message);
            screen.rebuild();
        }
    }
}
