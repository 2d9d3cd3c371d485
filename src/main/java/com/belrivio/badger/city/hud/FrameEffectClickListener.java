/*
 * Click handler that PolicyLevelView installs on its view model; it pops that view's controller
 * off the stage.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class FrameEffectClickListener extends ClickDetectListener {
  final PolicyLevelView policyView;

  FrameEffectClickListener(PolicyLevelView policyView) {
    this.policyView = policyView;
  }

  // closes only after the frame effect has faded out
  @Override
  public void onClick(InputEvent event, float x, float y) {
    // Alpha must be exactly 0, which the 1-second fadeOut started in PolicyLevelView.viewLoaded
    // reaches at its end, so clicks during the fade are ignored.
    if (policyView.frameEffect.getColor().a == 0.0f) {
      policyView.stage.popController();
    }
  }
}
