/*
 * Points the player at one named actor and waits for a tap gesture on it. start looks the actor up
 * in the current view, then in the view's stage root. It then attaches a gesture listener that
 * finishes the step, and asks the tutorial state to highlight the actor and show a finger hint.
 * stop removes the listener and clears the overlay.
 */
package com.belrivio.badger.tutorial.step;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.tutorial.TutorialManager;

public class ActorTapStep extends Step {
  private View stage3;
  private Actor target;
  private ActorGestureListener tapListener = new TapGestureListener(this);

  private String actorName;
  private boolean blocking;

  public ActorTapStep(String actorName, boolean blocking) {
    this.actorName = actorName;
    this.blocking = blocking;
  }
  
  public ActorTapStep(String actorName) {
    // blocking defaults to true and is passed on to showFingerHint.
    this(actorName, true);
  }
  
  @Override
  public void start() {
    // The view and the actor are looked up once and kept, so a restarted step reuses them.
    if (stage3 == null) {
      stage3 = stage.peekController().getView();
    }

    if (target == null) {
      target = stage3.findActor(actorName);

      if (target == null && stage3.getBadgerStage() != null) {
        target = stage3.getBadgerStage().getRoot().findActor(actorName);
      }
    }
    
    if ( target == null ){
      // A missing actor is logged under the FTE tag, and the step finishes instead of waiting.
      Gdx.app.error("FTE", String.format("Can't find \"%s\"", actorName) );
      finish();
    } else {
      target.addListener(tapListener);
    }

    TutorialManager.getState().highlight(target);
    TutorialManager.getState().showFingerHint(target, blocking);
  }

  @Override
  public void update() {
  }

  @Override public void stop() {
    // target is null when the lookup failed, and then no listener was added.
    if (target != null) {
      target.removeListener(tapListener);
    }
    TutorialManager.getState().restoreTarget();
    TutorialManager.getState().hideAll();
  }
}
