/*
 * Ends its owning ActorFocusStep when the actor it listens on is clicked, after the base listener
 * handles the click.
 */
package com.belrivio.badger.tutorial.step;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ActorFocusClickListener extends ClickDetectListener {
  final ActorFocusStep owner;

  ActorFocusClickListener(ActorFocusStep owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(InputEvent event, float x, float y) {
    super.onClick(event, x, y);
    owner.finish();
  }
}
