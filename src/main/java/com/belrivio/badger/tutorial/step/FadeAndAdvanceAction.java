/*
 * Scene2d action that finishes its MessageStep and completes on its first act call.
 */
package com.belrivio.badger.tutorial.step;

import com.badlogic.gdx.scenes.scene2d.Action;

class FadeAndAdvanceAction extends Action {
  final MessageStep owner;

  FadeAndAdvanceAction(MessageStep owner) {
    this.owner = owner;
  }

  @Override
  public boolean act(float delta) {
    owner.finish();
    return true;
  }
}
