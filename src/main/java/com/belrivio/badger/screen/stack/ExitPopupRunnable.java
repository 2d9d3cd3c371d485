/*
 * Toggles the exit confirmation: posted by the stage when back cannot navigate, it dismisses the
 * exit popup if that is already on top and otherwise shows a new one.
 */
package com.belrivio.badger.screen.stack;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class ExitPopupRunnable implements Runnable {
    final BadgerStage stage;

    ExitPopupRunnable(BadgerStage stage) {
        this.stage=stage;
    }

    @Override
    public void run() {
        // Needs a non-empty controller stack, since peekController uses Stack.peek.
        String viewName = stage.peekController().getViewName();
        if (viewName!=null&&viewName.equals("exitPopup")) {
            stage.peekController().handleBack();
        }else{
            Dialog popupController = new DialogBuilder()
                    .setName("exitPopup")
                    .setView(Dialog.DISMISS_VIEW)
                    .setTitle(Localizer.translate("pre", "exit.game.title", new Object[0]))
                    .setMessage(Localizer.translate("pre", "exit.game.message", new Object[0]))
                    .setConfirmText(Localizer.translate("pre", "exit.game.confirm", new Object[0]))
                    .setDismissText(Localizer.translate("pre", "exit.game.cancel", new Object[0]))
                    .setConfirmAction(new ExitGameRunnable(this))
                    .build();
            // show can decline when the top controller outranks a dialog, as with an error dialog.
            stage.show(popupController);
        }
    }
}
