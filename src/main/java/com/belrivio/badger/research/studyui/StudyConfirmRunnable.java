/*
 * Runs when the player asks for a normal study start. If the study needs a warning, a dialog is
 * shown whose confirm action does the start; otherwise the research starts at once.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class StudyConfirmRunnable implements Runnable {
    final ResearchInfoController controller;

    StudyConfirmRunnable(ResearchInfoController controller) {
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
                    .setConfirmAction(new StudyConfirmDialogRunnable(this))
                    .build();
            // Starting is left to StudyConfirmDialogRunnable, which repeats the same three steps
            // as the else branch.
            controller.stage.show(d);

        } else {
            GameContext.getSession().getResearch()
                    .startResearch(controller.study,
                            controller.advisors,
                            controller.startCost);
            SoundManager.playSound(SoundType.START_STUDY);
            // The view is closed after starting, on both paths.
            controller.handleBack();
        }
    }
}
