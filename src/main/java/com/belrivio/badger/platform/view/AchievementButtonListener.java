/*
 * Click listener for the achievement button: after the base click handling it asks the platform
 * services bridge to show achievements, passing null.
 */
package com.belrivio.badger.platform.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class AchievementButtonListener extends ClickDetectListener {

    final GamePlatformServiceButtonView owner;

    AchievementButtonListener(GamePlatformServiceButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The owner reference is kept but not read here.
        Services.platform.showAchievements(null);
    }
}
