/*
 * Posted to the game thread by commitText; copies the text captured from the Android edit field
 * into the game field, then tells that field's registered listener.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.bridge.TextInputListener;
import com.belrivio.badger.ui.widgets.HintTextField;

import java.lang.ref.WeakReference;

class CommitTextTask implements Runnable {
    final TextInputManager manager;
    final HintTextField field;
    final String text;

    CommitTextTask(TextInputManager manager, HintTextField field, String text) {
        this.manager = manager;
        this.field = field;
        this.text = text;
    }

    @Override
    public void run() {
        field.setText((CharSequence) text);
        // The listener is looked up per field and held weakly, so a removed or collected listener
        // is skipped without error.
        WeakReference<TextInputListener> ref = manager.listeners.get(field);
        if(ref != null) {
            TextInputListener callback = ref.get();
            if(callback != null) {
                callback.onResult(field);
            }
        }
    }
}
