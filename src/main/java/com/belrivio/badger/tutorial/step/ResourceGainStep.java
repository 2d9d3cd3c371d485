/*
 * Waits until the player's count value grows by more than a threshold after the step starts, then
 * returns the view stack to its root and finishes.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.tutorial.TutorialManager;

public class ResourceGainStep extends Step {

  private int startValue;
  private int threshold;
  private boolean notified;

  public ResourceGainStep(int threshold) {

    this.threshold = threshold;
  }

  @Override
  public void start() {
    startValue = GameContext.getSession().getPlayer().getCount();

    TutorialManager.getState().setActive(true);
    TutorialManager.getState().restoreTarget();
  }

  @Override
  public void update() {

    // The growth must be strictly greater than the threshold. With a threshold of 100 and a start
    // value of 500, a count of 600 keeps waiting and 601 finishes the step.
    if (GameContext.getSession().getPlayer().getCount() - startValue > threshold) {

      // While notified is false, the stack is popped to the root before the step finishes.
      if (!notified) {
        stage.popToRoot();
      }

      finish();
    }
  }

  @Override
  public void stop() {

  }
}
