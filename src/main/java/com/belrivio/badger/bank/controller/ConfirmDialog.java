/*
 * Controller for the cancel confirmation popup opened by CancelClickListener. Its model load wires
 * confirm to cancel the deposit and dismiss to close the popup without changing anything.
 */
package com.belrivio.badger.bank.controller;

import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.common.i18n.Localizer;

public class ConfirmDialog extends ViewController {

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "dialog.ok");
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        getViewModel().findActorNode("confirm").eventListener = new ConfirmClickListener(this);
        getViewModel().findActorNode("dismiss").eventListener = new DismissClickListener(this);
    }
}
