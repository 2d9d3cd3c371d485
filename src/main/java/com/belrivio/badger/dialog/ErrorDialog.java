/*
 * Warning dialog on the error view: showError initialises it and sets the translated title, the
 * message and a hidden close button.
 */
package com.belrivio.badger.dialog;

import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.i18n.Localizer;

public class ErrorDialog extends Dialog {

    public void showError(String message) {
        super.init(new ViewKey("dialog/errorDialog"));

        title = Localizer.translate("pre", "dialog.warning");
        this.message = message;
        closeHidden = true;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);
        // Overwrites the confirm label on every load, so any confirmText on this dialog is
        // ignored.
        viewModel.findActorNode("confirm").text = Localizer.translate("pre", "dialog.ok");
    }

}
