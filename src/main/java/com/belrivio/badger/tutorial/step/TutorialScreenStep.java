/*
 * Shows the skip-tutorial screen on the tutorial overlay stage, laid out with the current
 * controller's view model. The step finishes once the screen reports that it is approved, and stop
 * removes the screen.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.tutorial.SkipTutorialView;
import com.belrivio.badger.tutorial.TutorialManager;
import com.belrivio.badger.ui.actors.UiNode;

public class TutorialScreenStep extends Step {
  private SkipTutorialView tutorialScreen;

  @Override
  public void start() {
    tutorialScreen = new SkipTutorialView();
    tutorialScreen.build();
    tutorialScreen.applyLayout(stage.peekController().getViewModel());

    TutorialManager.getState().getStage().addActor(tutorialScreen);
    TutorialManager.getState().setActive(true);


  }

  @Override
  public void update() {
    // The screen is polled on every update.
    if (tutorialScreen.isApproved()) {
      finish();
    }
  }

  @Override
  public void stop() {
    TutorialManager.getState().restoreTarget();
    // tutorialScreen is null if stop runs before start.
    if ( tutorialScreen != null ){
      tutorialScreen.remove();
    }
  }
}
