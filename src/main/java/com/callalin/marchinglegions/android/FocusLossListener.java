/*
 * Hides the active editor whenever the edit field loses focus, except while HideEditorTask is
 * detaching the overlay with ignoreFocusLoss set.
 */
package com.callalin.marchinglegions.android;

import android.view.View;

class FocusLossListener implements View.OnFocusChangeListener {

    final TextInputManager manager;

    FocusLossListener(TextInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus && !manager.ignoreFocusLoss) {
            manager.hideEditor(manager.activeField);
        }
    }
}
