/*
 * Last step of the ticker's scroll sequence: each frame it waits until the second panel animation
 * has finished, then removes the ticker view and completes.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class TickerFinishAction extends Action {
    final TickerView ticker;

    TickerFinishAction(TickerView ticker) {
        this.ticker = ticker;
    }

    @Override
    public boolean act(float delta) {
        if (ticker.secondPanel.isFinished()) {
            ticker.remove();
            return true;
        }

        return false;
    }
}
