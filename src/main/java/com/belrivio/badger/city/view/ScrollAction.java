/*
 * Action that never completes. On each act call it moves its actor right by 0.3, ignoring delta,
 * and snaps it back to resetX once x exceeds limitX. For example, with resetX 0 and limitX 100, x
 * goes from 99.9 to 100.2; on the next call it resets to 0 and moves to 0.3.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class ScrollAction extends Action {
    private float resetX;
    private float limitX;
    final CityView cityView;

    public ScrollAction(CityView cityView, float resetX, float limitX) {
        this.cityView = cityView;
        this.resetX = resetX;
        this.limitX = limitX;
    }

    @Override
    public boolean act(float delta) {
        if (actor.getX() > limitX) {
            actor.setX(resetX);
        }
        actor.moveBy(0.3f, 0);

        return false;
    }
}
