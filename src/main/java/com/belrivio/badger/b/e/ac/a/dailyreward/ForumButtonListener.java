/*
 * Click listener that runs the base ClickDetectListener click handling first, then asks the
 * platform bridge in Services to show the forum.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class ForumButtonListener extends ClickDetectListener {
    final CityViewController owner;

    ForumButtonListener(CityViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        Services.platform.showForum();
    }
}
