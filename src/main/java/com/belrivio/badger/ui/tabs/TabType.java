/*
 * Tab row styles, each holding the view key loaded for every button in the row.
 */
package com.belrivio.badger.ui.tabs;

import com.belrivio.badger.screen.stack.ViewKey;

public enum TabType {
    DEFAULT(new ViewKey("skin/tab/default")),
    SUB_TAB(new ViewKey("skin/tab/subTab"));
    private ViewKey spec;

    TabType(ViewKey spec) {
        this.spec = spec;
    }

    public ViewKey getSpec() {
        return spec;
    }
}
