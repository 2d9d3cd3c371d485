/*
 * Refuses every action mode it is handed: onCreateActionMode returns false, which cancels the mode
 * before any menu is built.
 */
package com.callalin.marchinglegions.android;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the text selection menu (cut, copy, paste) from opening over the game's editor.
 */
class SelectionCallback implements ActionMode.Callback {
    final TextInputManager manager;

    SelectionCallback(TextInputManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false here means the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returning false reports that no item was handled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
