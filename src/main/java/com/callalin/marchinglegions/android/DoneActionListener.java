/*
 * Ends single-line editing when the keyboard's Done action fires, by clearing the edit field's
 * focus so FocusLossListener hides the editor.
 */
package com.callalin.marchinglegions.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DoneActionListener implements TextView.OnEditorActionListener {
    final TextInputManager manager;

    DoneActionListener(TextInputManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            if (manager.editText != null && manager.editText.hasFocus()) {
                manager.editText.clearFocus();
            }
        }
        // Returning false lets the default handling of the action run as well.
        return false;
    }
}
