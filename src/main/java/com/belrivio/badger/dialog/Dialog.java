/*
 * Configurable alert dialog: DialogBuilder or a subclass fills its fields, onModelLoaded writes
 * them into the view model, and viewLoaded attaches the button listeners. viewLoaded depends on
 * hasDismiss, which onModelLoaded computes. Confirm, close and dismiss each call back into the
 * dialog's handlers and stored actions, and hideAction runs when the dialog is destroyed.
 */
package com.belrivio.badger.dialog;

import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.i18n.Localizer;

public class Dialog extends DialogBase {
    public static ViewKey DISMISS_VIEW = new ViewKey("dialog/alertDialogDismiss");
    public static ViewKey CONFIRM_VIEW = new ViewKey("dialog/alertDialogConfirm");

    protected String name;
    protected String title;
    protected String message;
    protected String confirmText;
    protected String dismissText;
    protected boolean hasDismiss;
    protected boolean closeHidden;
    protected boolean dismissFirst;

    protected Runnable confirmAction;
    protected Runnable dismissAction;
    protected Runnable hideAction;

    protected Dialog() {
    }

    @Override
    public void init(ViewKey view) {
        super.init(view);
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);

        if (name != null) {
            viewModel.name = name;
        }

        // Comes from the model, not from callers: a view with no dismiss node leaves this false,
        // so no dismiss text or listener is applied even if a dismiss action was set.
        hasDismiss = viewModel.findNode("dismiss") != null;

        viewModel.findTextNode("title").text = title;
        viewModel.findTextNode("message").text = message;

        if (confirmText != null) {
            viewModel.findActorNode("confirm").text = confirmText;
        } else {
            // Without confirmText, the label falls back to the dialog.ok entry of the pre table.
            viewModel.findActorNode("confirm").text = Localizer.translate("pre", "dialog.ok");
        }

        if (dismissText != null && hasDismiss) {
            viewModel.findActorNode("dismiss").text = dismissText;
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        getView().findActor("confirm").addListener(new ConfirmListener(this));

        // A hidden close button gets no CloseListener; a visible one calls handleBackSecondary
        // when clicked.
        if (closeHidden) {
            getView().findActor("close").setVisible(false);
        } else {
            getView().findActor("close").addListener(new CloseListener(this));
        }

        if (hasDismiss) {
            getView().findActor("dismiss").addListener(new DismissListener(this));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base teardown whichever button closed the dialog; a null hideAction is
        // skipped.
        if (hideAction != null) {
            hideAction.run();
        }
    }

    public void setConfirmAction(Runnable action) {
        this.confirmAction = action;
    }

    /** Takes effect when the view loads, like DialogBuilder.setCloseHidden. */
    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
    }
}
