/*
 * Each interval, shows the city view's daily-quest badge only when a daily quest is completed,
 * sets its count, and updates the reset countdown.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class CountdownUpdater extends IntervalAction{
    final CityViewController owner;

    public  CountdownUpdater(CityViewController owner) {
        super(1.0F);
        this.owner = owner;
    }

    @Override
    public boolean onInterval() {
        owner.badge.setVisible(owner.player.getQuests().getDailyCompletedCount() > 0);
        owner.badgeNumber.setText(String.valueOf(owner.player.getQuests().getDailyCompletedCount()));
        // seconds left until the next daily reset
        int timeLeft = 86400 - (owner.player.getServerTime() % 86400);
        // E.g. a server time of 90000 leaves 3600 after the modulo, so timeLeft is 82800; at an
        // exact multiple of 86400 it is 86400, not 0.
        owner.resetTime.setText(TimeFormatter.format(timeLeft, "hh:mm:ss"));
        return false;
    }
}
