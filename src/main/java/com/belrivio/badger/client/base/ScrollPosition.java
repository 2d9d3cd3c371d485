package com.belrivio.badger.client.base;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Keeps a scroll pane's position across a rebuild of its content.
 */
public class ScrollPosition {
    private float scrollX;
    private float scrollY;

    public void save(ScrollPane pane) {
        scrollX = pane.getScrollX();
        scrollY = pane.getScrollY();
    }

    /**
     * Lays the pane out first so the new content's size bounds the restored position, then shows it
     * at once without the smooth scroll.
     */
    public void restore(ScrollPane pane) {
        pane.layout();
        pane.setScrollX(scrollX);
        pane.setScrollY(scrollY);
        pane.updateVisualScroll();
    }
}
