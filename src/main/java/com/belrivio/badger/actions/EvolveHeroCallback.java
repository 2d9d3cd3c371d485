package com.belrivio.badger.actions;

import com.belrivio.badger.App;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.helpers.BuildingLookup;
import com.belrivio.badger.common.model.Quests.QuestCategory;
import com.belrivio.badger.common.model.Stages.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.core.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

import java.util.Set;

/**
 * fodders is held as a raw Set and cast back to Set<Hero> in onResult.
 */
class EvolveHeroCallback extends ResultCallback<Hero> {

    final HeroController controller;
    final Hero hero;
    final Set fodders;

    EvolveHeroCallback(HeroController controller, Callback callback, Hero hero, Set fodders) {
        super(callback);
        this.controller = controller;
        this.hero = hero;
        this.fodders = fodders;
    }

    /**
     * The base hero and every fodder are consumed before the evolved hero is added. relocate then
     * moves the base hero's building to it.
     */
    @Override
    public void onResult(Hero evolved) {
        controller.getPlayer().getArmy().consumeHero(hero);
        for(Hero fodder : (Set<Hero>) fodders) {
            controller.getPlayer().getArmy().consumeHero(fodder);
            BuildingLookup.demolish(controller.getPlayer(), fodder);
        }

        controller.getPlayer().getArmy().addHero(evolved);
        BuildingLookup.relocate(controller.getPlayer(), hero, evolved);

        controller.getPlayer().getQuests().advance(QuestCategory.HERO_EVOLVE);
        controller.getPlayer().getAchievements().track(
                AchievementType.HERO_EVOLUTION,0, 1, evolved.getRank(), 1);
        App.getGameProvider().getAchievements().unlockAchievements();

        // HeroChanged carries the evolved hero.
        App.getEvents().dispatch(GameEvent.HeroChanged, evolved);

        // The caller's callback runs before the report. An exception thrown there skips the
        // report.
        super.onResult(evolved);

        ReportKey key = ReportKey.HEROES;
        key.setLabel(ReportKey.evolveKey(false, evolved.getMetaId(), evolved.getRank(), evolved.getLevel()));
        key.appendSnapshot(controller.getPlayer());
        Services.messageSink.send(key);
    }
}
