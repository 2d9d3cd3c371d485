/*
 * Saves a scroll pane's position and restores it later. The vertical offset is kept as a distance
 * from the bottom of the content.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollPaneState {

    private float scrollX;
    // Distance from the bottom of the content
    private float scrollY;

    public void saveScroll(ScrollPane pane) {
        this.scrollX = pane.getVisualScrollX();
        // For example, content 1000 high in a pane 200 high, scrolled to 300, stores 500. After
        // the content grows to 1200, restoring scrolls to 1200 - 200 - 500 = 500.
        this.scrollY = pane.getWidget().getHeight()
                - pane.getHeight() - pane.getVisualScrollY();
        // Content shorter than the pane would give a negative distance, so it is clamped to 0.
        this.scrollY = Math.max(0.0f, scrollY);
    }

    public void restoreScroll(ScrollPane pane) {
        pane.setScrollX(this.scrollX);
        pane.setScrollY(pane.getWidget().getHeight()
                - pane.getHeight() - scrollY);
        // The visual position is snapped to the new target so it shows at once, and layout then
        // applies it.
        pane.updateVisualScroll();
        pane.layout();
    }

}
