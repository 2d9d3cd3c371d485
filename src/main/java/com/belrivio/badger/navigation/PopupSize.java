/*
 * Maps each popup size to the view key of its frame layout; PopupController's factories read it
 * through getPath.
 */
package com.belrivio.badger.navigation;

import com.belrivio.badger.screen.stack.ViewKey;

public enum PopupSize {
    NORMAL(new ViewKey("skin/navigation/popup")),
    SMALL(new ViewKey("skin/navigation/popup_610"));

    private ViewKey path;

    PopupSize(ViewKey path) {
        this.path = path;
    }

    public ViewKey getPath() {
        return path;
    }
}
