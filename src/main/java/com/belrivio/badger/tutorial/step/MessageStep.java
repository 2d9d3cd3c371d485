/*
 * Shows a set of messages in an NPC popup docked at the top of the tutorial overlay stage. The
 * step waits until the popup reports that it is finished. The popup then fades out for 0.2
 * seconds, and FadeAndAdvanceAction finishes the step. stop removes the popup.
 */
package com.belrivio.badger.tutorial.step;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.tutorial.TutorialManager;
import com.belrivio.badger.tutorial.TutorialNpcView;
import com.belrivio.badger.ui.actors.DockLayout;

public class MessageStep extends Step {
  private TutorialNpcView popup;
  private ViewController screen;
  private String[] messages;

  public MessageStep(String... messages) {
    this.messages = messages;
  }

  @Override
  public void start() {
    // The current controller is stored when the step starts.
    screen = stage.peekController();

    popup = new TutorialNpcView();
    popup.setMessages(messages);
    popup.build();
    popup.applyLayout(DockLayout.TOP);

    TutorialManager.getState().getStage().addActor(popup);
    TutorialManager.getState().setActive(true);

  }

  @Override
  public void update() {
    if (popup.isFinished()) {
      // In the sequence, the finish action runs only after the fade has completed.
      popup.addAction(Actions.sequence(Actions.fadeOut(0.2f), new FadeAndAdvanceAction(this)));
    }
  }

  @Override
  public void stop() {
    TutorialManager.getState().restoreTarget();
    // popup is null if stop runs before start.
    if ( popup != null ){
      popup.remove();
    }
  }
}
