/*
 * Polled each frame on the ticker view; once the first panel animation has finished, it starts the
 * scroll sequence and completes, so scrolling never begins mid-intro.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class TickerStartAction extends Action {
    final TickerView ticker;

    TickerStartAction(TickerView ticker) {
        this.ticker = ticker;
    }

    @Override
    public boolean act(float delta) {
        if (ticker.firstPanel.isFinished()) {
            ticker.startScroll();
            return true;
        }

        return false;
    }
}
