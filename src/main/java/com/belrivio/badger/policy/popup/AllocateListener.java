/*
 * Click handler that spends one point on the node popup's policy and then rebuilds the popup.
 */
package com.belrivio.badger.policy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class AllocateListener extends ClickDetectListener {

  final PolicyNodePopup popup;

  AllocateListener(PolicyNodePopup popup) {
    this.popup = popup;
  }

  @Override
  public void onClick(InputEvent event, float x, float y) {
    // A click made while no points are available is ignored and does not rebuild the popup.
    if (popup.player.getPolicies().getAvailablePoints() > 0) {
      GameContext.getSession().getPolicy().allocatePoint(popup.policy.getId());
      popup.rebuild();
    }
  }
}
