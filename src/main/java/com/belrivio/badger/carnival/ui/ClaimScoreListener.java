/*
 * Handles a tap on a claimable score marker. It claims the prize for this event by its minimum
 * value, rebuilds the detail screen, then shows a popup listing the prize's items.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;
import com.belrivio.badger.anim.ClickDetectListener;

class ClaimScoreListener extends ClickDetectListener {
    final CarnivalDetailController detail;
    private CarnivalPrize scoreReward;

    public ClaimScoreListener(CarnivalDetailController detail, CarnivalPrize scoreReward) {
        this.detail = detail;
        this.scoreReward = scoreReward;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The prize is identified by event id and threshold, the same value the detail screen uses
        // to name and index its markers.
        GameContext.getSession().getCarnival().claimReward(detail.event.getId(), scoreReward.getMinValue());
        detail.rebuild();
        AcquireItemPopup popup = new AcquireItemPopup();
        popup.setup(new ViewKey("item/acquiredRewardViewController"), Reward.fromItems(scoreReward.getItemRewards()));
        detail.stage.show(popup);
    }
}
