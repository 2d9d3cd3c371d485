/*
 * Shows the player's army heroes as a list with a count against capacity, and opens a detail
 * screen for the hero the player picks. init caches the session's player state, which create,
 * destroy and onModelLoaded all read, so init must run before them. create and destroy scan the
 * heroes for rank thresholds and may send one alert each through the message sink. onModelLoaded
 * builds the list view into the "heroListView" delegate node, onEvent turns HERO_SELECTED into a
 * pushed HeroDetailViewController, and resume reloads the view while keeping the list's scroll
 * offset.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.herolist.select.HeroFilter;
import com.belrivio.badger.hero.view.HeroListBuilder;
import com.belrivio.badger.hero.view.HeroSelectionGroup;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import lombok.val;

public class HeroListScreen extends ViewController implements PooledEventHandler {

    /**
     * Assigned only in onModelLoaded, so it stays null until the model has loaded, which resume
     * checks for.
     */
    private HeroSelectionGroup heroList;
    /**
     * Player state taken from the session in init; every later method reads it without checking
     * for null.
     */
    private PlayerState gameData;

    @Override
    public void init( ViewKey viewKey )
    {
        super.init(viewKey);
        gameData = GameContext.getSession().getPlayer();
    }

    @Override
    public void create()
    {
        super.create();
        // The loop stops at the first hero of rank 4 or higher, so at most one alert is sent per
        // create, and an empty army sends none.
        boolean haveOver4RankHero = false;
        for(val hero : gameData.getArmy().getHeroes()){
            if(hero.getRank() >= 4){
                haveOver4RankHero = true;
                break;
            }
        }
        if(haveOver4RankHero){
            Services.messageSink.sendAlert(AlertType.HAVE_OVER_4_RANK_HERO);
        }
    }

    @Override
    public void destroy()
    {
        super.destroy();
        boolean haveOver5RankHero = false;
        for(val hero : gameData.getArmy().getHeroes()){
            if(hero.getRank() >= 5){
                haveOver5RankHero = true;
                break;
            }
        }
        // The alert needs both conditions: a fortress at level 8 or more and no hero of rank 5 or
        // higher. A level-8 fortress with one rank-5 hero sends nothing, and a level-7 fortress
        // never alerts.
        if(gameData.getCity().getBuildingLevel(CityBuildingType.FORTRESS) >= 8){
            if(!haveOver5RankHero){
                Services.messageSink.sendAlert(AlertType.HAVE_NO_OVER_5_RANK_HERO_OVER_8_FORTRESS);
            }
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        // The text takes two arguments in order, the current hero count and then the army's hero
        // capacity, for example 7 and 20.
        getViewModel().findTextNode("heroCount").text = Localizer.translate("ui", "hero.list.count",
                gameData.getArmy().getHeroes().size(), gameData.getArmy().getHeroCapacity());
        final DelegateNode heroListNode = getViewModel().findNodeOfType("heroListView", DelegateNode.class);
        // setOwner passes this screen, which implements PooledEventHandler and so provides the
        // onEvent method below.
        heroList = new HeroListBuilder(gameData.getArmy().getHeroes(), true)
                .withDefaults().setOwner(this).setHeroFilter(HeroFilter.DEFAULT).buildView(
                        heroListNode);
        heroListNode.setView(heroList);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
    }

    @Override
    public void onEvent(final PooledUiEvent event) {
        if (event.getType() == UiEventType.HERO_SELECTED) {
            final HeroDetailViewController controller = new HeroDetailViewController();
            // The event data is cast straight to Hero, so a HERO_SELECTED event carrying anything
            // else throws ClassCastException.
            final Hero hero = (Hero) event.getData();
            // The controller gets its view key and the chosen hero before it is pushed onto the
            // transition stack.
            controller.setup(new ViewKey("hero/heroDetailViewController"), hero);
            getTransitionHandler().push(controller);
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hero.list");
    }

    @Override
    public void resume() {
        super.resume();
        // Before the model has loaded there is no list to scroll, so resume then does nothing
        // beyond super.resume.
        if (heroList != null) {
            // Keep the list's scroll position across the reload.
            val scrollPaneState = new ScrollPaneState();
            // The offset must be saved before reload; restore reads heroList again afterwards, so
            // it targets whichever list the field holds after the reload.
            scrollPaneState.saveScroll(heroList.getScrollPane());
            reload();
            scrollPaneState.restoreScroll(heroList.getScrollPane());
        }
    }
}
