/*
 * UI-thread task that tears down the native editor: detaches the overlay, commits the typed text
 * to the game field, shows that field again and dismisses the keyboard.
 */
package com.callalin.marchinglegions.android;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import com.belrivio.badger.ui.widgets.HintTextField;

class HideEditorTask implements Runnable {

    final TextInputManager manager;
    final HintTextField forField;

    HideEditorTask(TextInputManager manager, HintTextField forField) {
        this.manager = manager;
        this.forField = forField;
    }

    @Override
    public void run() {
        // Does nothing if another field became active after this task was queued, so a stale hide
        // cannot close a newer editor.
        if(forField == manager.activeField) {
            manager.ensureOverlay();
            final ViewParent p = manager.overlay.getParent();
            if (p != null) {
                // Detaching the overlay drops the edit field's focus; the flag stops
                // FocusLossListener from queuing a second hide.
                manager.ignoreFocusLoss = true;
                ((ViewGroup) p).removeView(manager.overlay);
                manager.ignoreFocusLoss = false;
            }
            // Must come before editText is set to null below, because commitText reads its text.
            manager.commitText(forField);
            forField.setVisible(true);
            InputMethodManager imm = (InputMethodManager) manager.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(manager.editText.getWindowToken(), 0);
            manager.overlay.removeAllViews();
            manager.editText = null;
            manager.activeField = null;
        }
    }
}
