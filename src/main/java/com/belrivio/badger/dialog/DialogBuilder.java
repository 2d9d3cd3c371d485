/*
 * Fluent builder that writes each setting straight into one Dialog instance, uses the confirm view
 * unless setView changes it, and calls init with the chosen view in build. Setters must run before
 * build to reach the dialog before init. Because the builder holds a single dialog, a second build
 * calls init on the same instance again.
 */
package com.belrivio.badger.dialog;

import com.belrivio.badger.screen.stack.ViewKey;

public class DialogBuilder {
    private Dialog dialog;
    private ViewKey view;

    public DialogBuilder() {
        dialog = new Dialog();
        view = Dialog.CONFIRM_VIEW;
    }

    public DialogBuilder setName(String name) {
        dialog.name = name;
        return this;
    }

    public DialogBuilder setView(ViewKey view) {
        this.view = view;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        dialog.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        dialog.message = message;
        return this;
    }

    public DialogBuilder setConfirmText(String text) {
        dialog.confirmText = text;
        return this;
    }

    public DialogBuilder setDismissText(String text) {
        dialog.dismissText = text;
        return this;
    }

    public DialogBuilder setConfirmAction(Runnable action) {
        dialog.confirmAction = action;
        return this;
    }

    /**
     * Sets only the dismiss action and leaves dismissFirst as it is, false by default, so the
     * action runs after handleBackSecondary.
     */
    public DialogBuilder setDismissCallback(Runnable callback) {
        dialog.dismissAction = callback;
        return this;
    }

    public DialogBuilder setHideAction(Runnable action) {
        dialog.hideAction = action;
        return this;
    }

    public DialogBuilder setDismissAction(Runnable action, boolean dismissFirst) {
        dialog.dismissAction = action;
        dialog.dismissFirst = dismissFirst;
        return this;
    }

    /**
     * Works like Dialog.setCloseHidden but takes no argument, so it can only hide the button.
     */
    public DialogBuilder setCloseHidden() {
        dialog.closeHidden = true;
        return this;
    }

    public Dialog build() {
        dialog.init(view);
        return dialog;
    }
}
