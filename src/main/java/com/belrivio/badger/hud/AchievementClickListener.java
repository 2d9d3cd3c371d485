/*
 * Click handler for the achievement icon of GpgsMenuView: after the base ClickDetectListener
 * handling, it asks the session's platform service to show achievements.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class AchievementClickListener extends ClickDetectListener {
    final GpgsMenuView outerView;

    AchievementClickListener(GpgsMenuView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        GameContext.getSession().getPlatformService().showAchievements();
    }
}
