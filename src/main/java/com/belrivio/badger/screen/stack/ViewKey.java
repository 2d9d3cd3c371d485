package com.belrivio.badger.screen.stack;

/**
 * Identifies the UI resource that a view or controller is loaded from.
 */
public class ViewKey {

    public static final ViewKey ROOT = new ViewKey("root");

    private String name;

    public ViewKey(String name) {
        this.name = name;
    }

    /** @return the resource name of this view */
    public String getName() {
        return name;
    }

}
