/*
 * Lets the player pick heroes for a march on a given tile, shows details and the troop count for
 * one focused hero, and keeps the picks in heroItems for the next screen. init(key, tile) stores
 * the player, tile, muster limit and empty lists. onModelLoaded builds the candidate list with the
 * current heroes preselected and hooks up the next button. viewLoaded caches the troop widgets and
 * draws everything. Each later selection event goes through refreshView, which reads the picks
 * back from the list and rebuilds the panels. NextButtonListener reads legion and heroItems
 * directly, which is why those two fields are package-private.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.herolist.select.HeroFilter;
import com.belrivio.badger.hero.view.HeroDetailView;
import com.belrivio.badger.hero.view.HeroListBuilder;
import com.belrivio.badger.hero.view.HeroSelectionGroup;
import com.belrivio.badger.march.unit.TroopEntry;
import com.belrivio.badger.march.view2.MarchSelectedHeroView;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;

public class HeroSelectController extends ViewController implements PooledEventHandler {

    private PlayerState model;

    Tile legion;

    ArrayList<TroopEntry> heroItems;

    /**
     * Upper limit of heroes that can be picked, taken from the muster limit once in init and
     * handed both to the list builder and to the selected-hero panel.
     */
    private int capacity;

    private Hero selectedHero;
    private ArrayList<Hero> heroes;

    /**
     * Troop count per troop type, rebuilt in refreshHeroList; it filters candidates and feeds the
     * count label.
     */
    private HashMap<TroopType, Integer> heroCountByType;

    private HeroSelectionGroup heroList;
    private HeroDetailView heroInfoPanel;
    private MarchSelectedHeroView troopPanel;

    private Image troopIconImage;
    private TextLabel troopCountLabel;

    @Override
    public void init(ViewKey key) {
        // The one-argument form always throws, so callers must use init(key, tile); the screen
        // cannot work without a tile.
        throw new PlainException();
    }

    public void init(ViewKey marchOrganizeName, Tile tile) {
        super.init(marchOrganizeName);

        model = GameContext.getSession().getPlayer();
        this.legion = tile;

        heroItems = new ArrayList<>();

        this.capacity = model.getMarches().getMusterLimit();

        this.heroes = new ArrayList<>();
    }

    @Override
    public void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        // initView must run first so heroes holds the previous picks when refreshHeroList passes
        // them to the list as preselected.
        initView();
        refreshHeroList();

        UiNode nextButton = model.findEntityNode("nextButton");
        nextButton.eventListener = new NextButtonListener(this);

        // heroItems is emptied once its heroes have gone to the list as preselection; refreshView
        // refills it from the list's current picks.
        heroItems.clear();
    }

    private void initView() {
        heroes.clear();
        for (TroopEntry entry : heroItems) {
            heroes.add(entry.source);
        }
    }

    private void refreshHeroList() {
        DelegateNode container = getViewModel().findNodeOfType("candidateHeroListView", DelegateNode.class);

        heroCountByType = new HashMap<>();

        ArrayList<Hero> candidates = new ArrayList<>();
        for (TroopType troopType : TroopType.values()) {
            // Every troop type gets an entry, so the lookup below always finds a count for a
            // hero's type.
            heroCountByType.put(troopType, model.getArmy().getTroopCountForType(troopType));
        }
        for (Hero hero : model.getArmy().getHeroes()) {
            // A hero is offered only while its troop type has troops; for example, if a type has 0
            // troops, none of its heroes appear in the list.
            if (heroCountByType.get(hero.getData().getType()) > 0)
                candidates.add(hero);
        }

        // Passes 0 and capacity as limits and the current heroes as preselected entries; locks are
        // ignored in this list.
        heroList = new HeroListBuilder(candidates)
                .withCheckLimitsAndPreselected(0, capacity, heroes)
                .setOwner(this)
                .setHeroFilter(HeroFilter.DEFAULT)
                .setIgnoreLock(true)
                .buildView(container);

        container.setView(heroList);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // Each actor is looked up only once; if it is absent, the field stays null and refreshView
        // skips that widget.
        if (troopIconImage == null)
            troopIconImage = (Image) getView().findActor("troopIcon");
        if (troopCountLabel == null)
            troopCountLabel = (TextLabel) getView().findActor("troopCount");

        refreshView();
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case HERO_UNSELECTED:
                // Unselecting toggles the hero off in the list and drops the focus, so refreshView
                // falls back to the last remaining pick.
                heroList.toggleHero((Hero) event.getData());
                selectedHero = null;
                break;
            case HERO_SELECTED:
                selectedHero = (Hero) event.getData();
                break;
            default:
                break;
        }

        refreshView();
    }

    /**
     * 根据当前选中的英雄重建英雄信息面板、兵种显示和已选英雄面板
     */
    private void refreshView() {
        // The list's relayout result becomes the source of truth for the picks, and heroItems is
        // rebuilt from it in the same order.
        heroes = heroList.relayout();

        heroItems.clear();
        for (Hero hero : heroes) {
            heroItems.add(new TroopEntry(hero));
        }

        // Both panels are removed before being rebuilt, so repeated refreshes replace them instead
        // of stacking copies.
        if (heroInfoPanel != null) {
            heroInfoPanel.remove();
            heroInfoPanel = null;
        }

        if (troopPanel != null) {
            troopPanel.remove();
            troopPanel = null;
        }

        Group heroInfoLayout = (Group) getView().findActor("heroInfoLayout");

        // With no explicit focus, the most recent pick is shown; for picks [A, B, C], C becomes
        // selectedHero.
        if (selectedHero == null && heroes.size() > 0)
            selectedHero = heroes.get(heroes.size() - 1);

        if (selectedHero != null) {
            heroInfoPanel = new HeroDetailView();

            heroInfoPanel.setHeroesWithLock(selectedHero, null, true, true);
            heroInfoPanel.build();
            heroInfoPanel.applyLayout(getViewModel());
            heroInfoLayout.addActor(heroInfoPanel);

            TroopType type = selectedHero.getData().getType();

            if (troopIconImage != null) {
                TextureRegionDrawable drawable = new TextureRegionDrawable(TextureCache.getTextureRegion(type.getMarkImage()));
                troopIconImage.setDrawable(drawable);
            }

            if (troopCountLabel != null) {
                troopCountLabel.setText(String.valueOf(heroCountByType.get(type)));
            }
        } else {
            // With nothing focused, the troop icon is blanked and the count label emptied so no
            // stale type is shown.
            if (troopIconImage != null)
                troopIconImage.setDrawable(TextureCache.blankDrawable);

            if (troopCountLabel != null)
                troopCountLabel.setText("");
        }

        troopPanel = new MarchSelectedHeroView();
        troopPanel.setup(heroes, capacity, this);
        troopPanel.build();
        troopPanel.applyLayout(getViewModel());

        getView().addActor(troopPanel);

        // The empty message shows only when no hero is focused, which after the fallback above
        // means no hero is picked.
        getView().findActor("emptyHeroMessage").setVisible(selectedHero == null);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", ("prepare.legion.heroTitle"));
    }
}
