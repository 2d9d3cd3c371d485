/*
 * Chooses whether a tab's button shows its title or its icon.
 */
package com.belrivio.badger.ui.tabs;

public enum TabContentKind {
    Title, Icon;
}
