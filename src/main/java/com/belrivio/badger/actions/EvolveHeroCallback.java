/*
 * Finishes a hero evolution when the server returns the evolved hero. The original hero and each
 * fodder leave the army, and the fodders are removed from buildings. The evolved hero joins the
 * army and takes over the original's building placement. Quests, achievements and HeroChanged
 * follow, then the wrapped callback runs, and a heroes report is sent last.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.helpers.BuildingLookup;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

import java.util.Set;

class EvolveHeroCallback extends ResultCallback<Hero> {

    final HeroController controller;
    final Hero hero;
    /**
     * Raw Set of fodder heroes; it is cast to Set<Hero> when iterated, so it must hold only
     * heroes.
     */
    final Set fodders;

    EvolveHeroCallback(HeroController controller, Callback callback, Hero hero, Set fodders) {
        super(callback);
        this.controller = controller;
        this.hero = hero;
        this.fodders = fodders;
    }

    @Override
    public void onResult(Hero evolved) {
        controller.getPlayer().getArmy().removeHero(hero);
        for(Hero fodder : (Set<Hero>) fodders) {
            controller.getPlayer().getArmy().removeHero(fodder);
            BuildingLookup.demolish(controller.getPlayer(), fodder);
        }

        controller.getPlayer().getArmy().addHero(evolved);
        // Runs after both army changes, with the old hero and the new one.
        BuildingLookup.relocate(controller.getPlayer(), hero, evolved);

        controller.getPlayer().getQuests().advanceQuests(QuestCategory.HERO_EVOLVE);
        controller.getPlayer().getAchievements().applySingleSoft(
                AchievementType.HERO_EVOLUTION,0, 1, evolved.getRank(), 1);
        GameContext.getSession().getAchievements().unlockAchievements();

        GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged, evolved);

        // The caller's callback runs before the report key is relabelled and sent.
        super.onResult(evolved);

        ReportKey key = ReportKey.HEROES;
        key.setLabel(ReportKey.evolveKey(false, evolved.getMetaId(), evolved.getRank(), evolved.getLevel()));
        key.appendSnapshot(controller.getPlayer());
        Services.messageSink.sendReportKey(key);
    }
}
