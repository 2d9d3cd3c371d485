/*
 * Completes a bulk summon when the server returns the heroes. Each hero joins the army and counts
 * toward rank and class achievements. Unlocks are then checked once, HeroChanged fires, and
 * GET_HERO quests advance by the number of heroes before the wrapped callback runs.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.event.GameEvent;

class SummonHeroBulkCallback extends ResultCallback<Hero[]> {

    final HeroController controller;
    final boolean cash;

    SummonHeroBulkCallback(HeroController controller, Callback callback, boolean cash) {
        super(callback);
        this.controller = controller;
        this.cash = cash;
    }

    @Override
    public void onResult(Hero[] heroes) {

        for(Hero hero : heroes) {
            controller.getPlayer().getArmy().addHero(hero);
            controller.getPlayer().getAchievements().applySoftDefault(
                    AchievementType.HERO_ACQUIRE_RANK, hero.getRank(), 1);
            controller.getPlayer().getAchievements().applySoftDefault(
                    AchievementType.HERO_ACQUIRE_CLASS, hero.getData().getType().getTypeIndex(), 1);
        }

        GameContext.getSession().getAchievements().unlockAchievements();
        GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged);
        // Quest id 1 marks a cash summon and 2 the other currency; for example, ten heroes from a
        // cash draw advance GET_HERO id 1 by 10.
        if(cash) controller.getPlayer().getQuests().advanceQuestsByAmount(QuestCategory.GET_HERO, 1, heroes.length);
        else controller.getPlayer().getQuests().advanceQuestsByAmount(QuestCategory.GET_HERO, 2, heroes.length);

        super.onResult(heroes);
    }
}
