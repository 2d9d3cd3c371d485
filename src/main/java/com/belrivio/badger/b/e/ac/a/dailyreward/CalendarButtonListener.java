package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

/**
 * Handles the click by posting DailyRewardClickCallback to the scheduler rather than running it inside
 * the input event.
 */
class CalendarButtonListener extends ClickDetectListener {
    final CityViewController cityView;

    CalendarButtonListener(CityViewController cityView_) {
        cityView = cityView_;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        GameContext.getServerApi().fetchLoginRewardList(new DailyRewardClickCallback(this, cityView));
    }

}
