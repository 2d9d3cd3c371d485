/*
 * Runs when the recommend dialog's dismiss action fires. It saves the mission, ends the tutorial
 * and marks the owner confirmed.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.tutorial.TutorialManager;

class RecommendAcceptListener implements Runnable {
  final RecommendDialogStep owner;

  RecommendAcceptListener(RecommendDialogStep owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    GameContext.getPreferences().getGamePrefs().saveRecId(owner.mission);

    TutorialManager.finish();
    TutorialManager.getState().setFinished(true);
    // The owner's update polls this flag and finishes the step.
    owner.confirmed = true;
  }
}
