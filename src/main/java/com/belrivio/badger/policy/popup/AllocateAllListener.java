/*
 * Click handler that calls the session's allocate-all for the node popup's policy, then rebuilds
 * the popup so its level values and buttons are read again.
 */
package com.belrivio.badger.policy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class AllocateAllListener extends ClickDetectListener {

  final PolicyNodePopup popup;

  AllocateAllListener(PolicyNodePopup popup) {
    this.popup = popup;
  }

  @Override
  public void onClick(InputEvent event, float x, float y) {
    GameContext.getSession().getPolicy().allocateAllPoints(popup.policy.getId());
    popup.rebuild();
  }
}
