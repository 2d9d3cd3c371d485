/*
 * Handles the prev and next buttons on the VIP page. It moves the selected level by the step, then
 * rebuilds the page.
 */
package com.belrivio.badger.vip.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class VipLevelStepListener extends ClickDetectListener {
  final VipPage page;
  private int step;

  public VipLevelStepListener(VipPage page, int step) {
    this.page = page;
    this.step = step;
  }

  @Override
  public void onClick(InputEvent ev, float x, float y) {
    super.onClick(ev, x, y);

    // the player's current level is skipped
    int newLevel = page.selectedLevel + step;
    if (newLevel == page.player.getGame().getVipLevel()) {
      newLevel += step;
    }

    // Levels run from 0 to 22. For example, with a current level of 0 and 1 selected, a step of -1
    // gives 0, skips to -1 and is ignored.
    if (newLevel < 0 || newLevel > 22) {
      return;
    }
    page.selectedLevel = newLevel;
    page.rebuild();
  }
}
