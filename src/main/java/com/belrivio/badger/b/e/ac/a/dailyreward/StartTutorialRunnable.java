/*
 * A queued popup step that starts the tutorial through TutorialManager.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.tutorial.TutorialManager;

class StartTutorialRunnable implements Runnable {

    final PeriodicRewardPanel owner;

    StartTutorialRunnable(PeriodicRewardPanel owner) {
        this.owner = owner;
    }

    @Override public void run() {
        TutorialManager.start();
    }

}
