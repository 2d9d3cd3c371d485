/*
 * A repeating action, built with an interval of 0.3, that shows the temple page's badge only while
 * the player's prayer wish is active.
 */
package com.belrivio.badger.temple.view;

import com.belrivio.badger.ui.actions.IntervalAction;

class BadgeVisibilityAction extends IntervalAction {
  final TempleTabPage page;

  public BadgeVisibilityAction(TempleTabPage page) {
    super(0.3f);
    this.page = page;
  }

  @Override
  public boolean onInterval() {
    page.badgeGroup.setVisible(page.player.getPrayer().isWishActive());
    return false;
  }
}
