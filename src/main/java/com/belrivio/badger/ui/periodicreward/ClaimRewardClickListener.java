/*
 * Claims a completed periodic reward when its button is clicked. It asks the session to acquire
 * the reward at the stored index, then reads that entry back from the player's acquisitions. It
 * then shows an acquired-item popup listing the entry's item id and count.
 */
package com.belrivio.badger.ui.periodicreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewKey;

class ClaimRewardClickListener extends ClickDetectListener {
    final PeriodicRewardView vc;

    private int index;

    public ClaimRewardClickListener(PeriodicRewardView vc,
                             int rewardStatusId) {
        super();

        this.vc = vc;
        // Index into the player's periodic reward list, matching the row that PeriodicRewardView
        // built at this position.
        index = rewardStatusId;
    }

    @Override
    public void onClick(InputEvent event,
                 float x,
                 float y) {
        super.onClick(event, x, y);

        // The acquire call comes first, so the popup is built from the entry as it stands after
        // acquisition.
        GameContext.getSession().getRewards().acquirePeriodicReward(index);
        claimReward();
    }

    private void claimReward() {
        PlayerState playerState = GameContext.getSession().getPlayer();

        Job reward = playerState.getAcquisitions().getPeriodicReward(index);

        Reward rewardCalc = new Reward();
        rewardCalc.addItem(reward.getJobId(), reward.getCount());

        AcquireItemPopup popup = new AcquireItemPopup();
        popup.setup(new ViewKey(
                "item/acquiredRewardViewController"), rewardCalc);
        vc.stage.show(popup);
    }
}
