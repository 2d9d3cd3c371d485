/*
 * Completes a single summon when the server returns the hero. The hero joins the army and adds one
 * to its rank and class achievements. Unlocks are checked, HeroChanged fires, and one GET_HERO
 * quest step is recorded before the wrapped callback runs.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.event.GameEvent;

class SummonHeroCallback extends ResultCallback<Hero> {

    final HeroController controller;
    final boolean cash;

    SummonHeroCallback(HeroController controller, Callback callback, boolean cash) {
        super(callback);
        this.controller = controller;
        this.cash = cash;
    }

    @Override
    public void onResult(Hero hero) {
        controller.getPlayer().getArmy().addHero(hero);
        controller.getPlayer().getAchievements().applySoftDefault(
                AchievementType.HERO_ACQUIRE_RANK, hero.getRank(), 1);
        controller.getPlayer().getAchievements().applySoftDefault(
                AchievementType.HERO_ACQUIRE_CLASS, hero.getData().getType().getTypeIndex(), 1);
        GameContext.getSession().getAchievements().unlockAchievements();
        GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged);
        // The quest id is 1 after a cash summon and 2 otherwise, matching the ids used by the bulk
        // handler.
        if(cash) controller.getPlayer().getQuests().advanceQuestsById(QuestCategory.GET_HERO, 1);
        else controller.getPlayer().getQuests().advanceQuestsById(QuestCategory.GET_HERO, 2);

        super.onResult(hero);
    }
}
