/*
 * Click handler for the final-policy popup's activate button. It asks the session to activate the
 * popup's policy by id, then rebuilds the popup so it shows the new state.
 */
package com.belrivio.badger.policy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ActivateClickListener extends ClickDetectListener {

  final PolicyFinalPopup popup;

  ActivateClickListener(PolicyFinalPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onClick(InputEvent event, float x, float y) {
    GameContext.getSession().getPolicy().activateFinalPolicy(popup.policy.getId());
    popup.rebuild();
  }
}
