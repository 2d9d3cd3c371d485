/*
 * On a click, sends ADVISOR_SELECTED with the popup's current selectedHeroes list to the popup's
 * listener, then pops the controller off the stage; the event is sent before the pop.
 */
package com.belrivio.badger.city.assignment;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class AdvisorConfirmListener extends ClickDetectListener {
    final AdvisorSelectPopup owner;

    AdvisorConfirmListener(AdvisorSelectPopup advisorSelectPopup) {
        this.owner = advisorSelectPopup;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        PooledUiEvent.dispatch(owner.listener, UiEventType.ADVISOR_SELECTED, 0, owner.selectedHeroes);
        owner.stage.popController();
    }
}
