/*
 * Runs on the recommend dialog's confirm action. It disables recommendations for the owner's
 * player and marks the owner confirmed.
 */
package com.belrivio.badger.tutorial.step;

class RecommendDeclineListener implements Runnable {
  final RecommendDialogStep owner;

  RecommendDeclineListener(RecommendDialogStep owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.player.getPreferences().setRecommendDisabled(true);
    owner.confirmed = true;
  }
}
