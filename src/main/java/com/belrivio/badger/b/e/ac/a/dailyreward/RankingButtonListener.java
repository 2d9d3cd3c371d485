package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class RankingButtonListener extends ClickDetectListener {
    final CityViewController owner;

    RankingButtonListener(CityViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Nothing opens here. RankingSummaryCallback shows the leaderboard once the rankings arrive,
        // using owner as its view controller.
        GameContext.getSession().getRanking().getSummary(new RankingSummaryCallback(this, owner));
    }
}
