/*
 * Each click on the visible cocoon adds speed to the shared shake value, capped at 1, which
 * CitySpecialObjectView renders and decays.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ShakeClickListener extends ClickDetectListener {
    final CitySpecialObjectView owner;
    private float speed;

    public ShakeClickListener(CitySpecialObjectView citySpecialObjectView, float speed) {
        super();
        owner = citySpecialObjectView;
        setSoundEnabled(true);
        this.speed = speed;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        if (owner.isVisible()) {
            CitySpecialObjectView.shake = Math.min(1f, CitySpecialObjectView.shake + speed);
            // With speed 0.15, at least seven clicks are needed, since six give only 0.9 before
            // decay. Past 0.94 the cocoon hides and, if the egg is not yet collected, a reward is
            // requested.
            if (CitySpecialObjectView.shake > 0.94f) {
                if (!owner.gameState.getAcquisitions().isEggCollected()) {
                    GameContext.getServerApi().acquireEasterEggReward(new EggRewardCallback(this));
                }
                owner.setVisible(false);
            }
        }
    }
}
