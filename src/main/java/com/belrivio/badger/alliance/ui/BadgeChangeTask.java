/*
 * Confirm action of the badge-change dialog: when run, it sends the chosen badge id through the
 * alliance service's setRequiredLevel call, and BadgeChangeCallback rebuilds the page afterwards.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;

class BadgeChangeTask implements Runnable {

    final AllianceConfigPage page;
    final int badgeId;

    BadgeChangeTask(AllianceConfigPage page, int badgeId) {
        this.page = page;
        this.badgeId = badgeId;
    }

    @Override
    public void run() {
        GameContext.getSession().getAlliance().setRequiredLevel(badgeId, new BadgeChangeCallback(this, page));
    }
}
