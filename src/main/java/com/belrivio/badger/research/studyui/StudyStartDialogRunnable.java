/*
 * Confirm action for the warning dialog of an instant study: it starts instant research with the
 * info controller's study, advisors and instant cost, and closes the view only when that call
 * returns false.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.GameContext;

class StudyStartDialogRunnable implements Runnable {
    final StudyStartRunnable parent;

    StudyStartDialogRunnable(StudyStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!GameContext.getSession().getResearch().startInstantResearch(parent.controller.study,
                parent.controller.advisors,
                parent.controller.instantCost)) {
            parent.controller.handleBack();

        }
    }
}
