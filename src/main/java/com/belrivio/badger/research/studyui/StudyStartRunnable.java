/*
 * Runs when the player asks for an instant study, first showing a warning dialog when the study
 * needs one, with StudyStartDialogRunnable as its confirm action.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class StudyStartRunnable implements Runnable {
    final ResearchInfoController controller;

    StudyStartRunnable(ResearchInfoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.study.needsWarning()) {
            Dialog d = new DialogBuilder()
                    .setTitle(
                            Localizer.translate("ui", "dialog.ok"))
                    .setMessage(
                            Localizer.translate("ui", "research.warning.message"))
                    .setView(Dialog.DISMISS_VIEW)
                    .setConfirmAction(new StudyStartDialogRunnable(this))
                    .build();
            // The instant start waits for the dialog's confirm.
            controller.stage.show(d);

        } else {
            // Unlike the normal start, the view is closed only when startInstantResearch returns
            // false; on true it stays open.
            if (!GameContext.getSession().getResearch().startInstantResearch(controller.study,
                    controller.advisors,
                    controller.instantCost))
                controller.handleBack();
        }
    }
}
