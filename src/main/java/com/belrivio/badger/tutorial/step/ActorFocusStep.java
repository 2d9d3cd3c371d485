/*
 * Points the player at one named actor and waits for a click on it. start looks the actor up in
 * the current view, then in the view's stage root. It then attaches a click listener that finishes
 * the step, and asks the tutorial state to highlight the actor and show a finger hint. stop
 * detaches the listener and clears the overlay.
 */
package com.belrivio.badger.tutorial.step;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.tutorial.TutorialManager;

public class ActorFocusStep extends Step {
  private View stage2;
  private Actor target;
  private ClickDetectListener tapListener = new ActorFocusClickListener(this);

  private String actorName;
  private boolean blocking;

  public ActorFocusStep(String actorName, boolean blocking) {
    this.actorName = actorName;
    this.blocking = blocking;
  }
  
  public ActorFocusStep(String actorName) {
    // blocking defaults to true and is passed on to showFingerHint.
    this(actorName, true);
  }
  
  @Override
  public void start() {
    // The view and the actor are looked up once and kept, so a restarted step reuses them.
    if (stage2 == null) {
      stage2 = stage.peekController().getView();
    }

    if (target == null) {
      target = stage2.findActor(actorName);

      if (target == null && stage2.getBadgerStage() != null) {
        target = stage2.getBadgerStage().getRoot().findActor(actorName);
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
