package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class RewardsClickListener extends ClickDetectListener {
    final ThroneDialog owner;

    RewardsClickListener(ThroneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Rewards are requested by the region index of the dialog tile's coordinates. The reply
        // opens the reward page.
        int origin = GameContext.getWorld().getMap().getRegionIndex(owner.tile.getX(), owner.tile.getY());
        GameContext.getSession().getCapital().getCapitalRewards(origin, new ThroneRewardsCallback(this, owner));
    }
}
