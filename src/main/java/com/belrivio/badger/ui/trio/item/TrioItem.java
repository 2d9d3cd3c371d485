package com.belrivio.badger.ui.trio.item;

/**
 * The index names the component and rides on its click event.
 */
public abstract class TrioItem {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract String getName();
    public abstract String getDescription();

    /**
     * TrioComponent shows this text only for disabled items.
     */
    public String getDisplayText() {
        return getDescription();
    }

    public abstract boolean isActive();
    public abstract boolean isDisabled();

    public abstract Object getPayload();
}
