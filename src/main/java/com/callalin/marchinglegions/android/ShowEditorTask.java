/*
 * UI-thread task that swaps a game text field for a native EditText: hides the game field, records
 * it as activeField, builds the edit field over it, attaches the overlay filling the content area
 * and asks for the soft keyboard.
 */
package com.callalin.marchinglegions.android;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.belrivio.badger.ui.widgets.HintTextField;

class ShowEditorTask implements Runnable {
    final TextInputManager manager;
    final HintTextField forField;

    ShowEditorTask(TextInputManager manager, HintTextField forField) {
        this.manager = manager;
        this.forField = forField;
    }

    @Override
    public void run() {
        manager.ensureOverlay();
        forField.setVisible(false);
        manager.activeField = forField;
        // Creates editText, so it must run before the keyboard request below uses it.
        manager.configureEditor(forField);
        manager.activity.addContentView(manager.overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        InputMethodManager imm = (InputMethodManager)manager.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(manager.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
