/*
 * Confirm action for the warning dialog of a normal study start: it starts the research with the
 * info controller's study, advisors and start cost, plays the start sound and closes the view.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class StudyConfirmDialogRunnable implements Runnable {
    final StudyConfirmRunnable parent;

    StudyConfirmDialogRunnable(StudyConfirmRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        GameContext.getSession().getResearch()
                .startResearch(parent.controller.study,
                        parent.controller.advisors,
                        parent.controller.startCost);
        SoundManager.playSound(SoundType.START_STUDY);
        parent.controller.handleBack();
    }
}
