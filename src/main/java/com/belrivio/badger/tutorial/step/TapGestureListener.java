/*
 * Ends its owning ActorTapStep on any tap on the actor it listens on, whatever the tap count or
 * button.
 */
package com.belrivio.badger.tutorial.step;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class TapGestureListener extends ActorGestureListener {
  final ActorTapStep owner;

  TapGestureListener(ActorTapStep owner) {
    this.owner = owner;
  }

  @Override
  public void tap(InputEvent event, float x, float y, int count, int button) {
    super.tap(event, x, y, count, button);
    owner.finish();
  }
}
