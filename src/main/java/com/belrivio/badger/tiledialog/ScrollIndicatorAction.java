/*
 * Per-frame action that shows the guide's scroll indicator only while the vertical visual scroll
 * percent is above zero. Returning false keeps the action running.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.Action;

class ScrollIndicatorAction extends Action {

    final GuideDialog guide;

    ScrollIndicatorAction(GuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public boolean act(float delta) {
        this.guide.scrollingIndicator.setVisible(0f < this.guide.scrollView.getScrollPane().getVisualScrollPercentY());
        return false;
    }
}
