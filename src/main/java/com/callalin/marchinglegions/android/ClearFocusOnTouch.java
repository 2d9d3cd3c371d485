/*
 * Touch listener on the editor overlay: a touch there clears the edit field's focus, which makes
 * FocusLossListener hide the editor.
 */
package com.callalin.marchinglegions.android;

import android.view.MotionEvent;
import android.view.View;

class ClearFocusOnTouch implements View.OnTouchListener {

    final TextInputManager manager;

    ClearFocusOnTouch(TextInputManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(manager.editText != null && manager.editText.hasFocus()) {
            manager.editText.clearFocus();
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}
