/*
 * Pairs a page controller with the label for its button. create is the only way to build one and
 * always makes a title tab. For such a tab, getTitle returns the title and getIcon returns null.
 */
package com.belrivio.badger.ui.tabs;

import com.belrivio.badger.screen.stack.ViewController;

public class Tab {
    private ViewController content;
    private String title;
    private String icon;
    private TabContentKind labelKind;


    private Tab(){

    }

    public static Tab create(String title, ViewController content) {
        Tab tab = new Tab();
        tab.title = title;
        tab.labelKind = TabContentKind.Title;
        tab.content = content;
        return tab;
    }

    public ViewController getContent() {
        return content;
    }

    public String getTitle() {
        return labelKind != TabContentKind.Title ? null : title;
    }

    public String getIcon() {
        return labelKind != TabContentKind.Icon ? null : icon;
    }
}
