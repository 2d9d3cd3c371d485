/*
 * Click handler for the cancel button of the skip-tutorial view. It opens a confirmation dialog
 * whose confirm action (ConfirmSkipRunnable) and dismiss callback (DeclineSkipRunnable) both
 * receive this listener. Each reaches the view through the listener and sets its approved flag;
 * they differ only in the acceptance value they store.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class CancelSkipListener extends ClickDetectListener {

    final SkipTutorialView view;

    CancelSkipListener(SkipTutorialView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // Title and message come from the "ui" table, and the buttons reuse the "teleport.yes" and
        // "teleport.no" labels. The close button is hidden, so the dialog is left through confirm
        // or dismiss.
        Dialog dialog = new DialogBuilder().setTitle(Localizer.translate("ui", "tutorial.skip.title"))
                .setMessage(Localizer.translate("ui", "tutorial.skip.message"))
                .setConfirmText(Localizer.translate("ui", "teleport.yes"))
                .setDismissText(Localizer.translate("ui", "teleport.no"))
                .setView(Dialog.DISMISS_VIEW)

                .setConfirmAction(new ConfirmSkipRunnable(this))
                .setDismissCallback(new DeclineSkipRunnable(this))
                .setCloseHidden()
                .build();

        view.getBadgerStage().show(dialog);
        // Runs after the dialog has been shown on the stage.
        view.getBadgerStage().setCurrentBusy(true);
    }
}
