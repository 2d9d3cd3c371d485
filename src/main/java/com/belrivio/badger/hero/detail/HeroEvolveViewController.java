/*
 * Evolve screen where the player picks ingredient heroes for a target hero. setup must be called
 * instead of init. onModelLoaded shows before and after portraits with their boosts, builds a
 * selectable list of heroes whose rank equals the target's, and attaches the evolve button
 * listener. viewLoaded fills the owned-count label and draws the current selection. onEvent keeps
 * the selection within the target's rank and redraws the ingredient row after each change. The
 * handler passed to setup receives HERO_EVOLVED once the evolve succeeds.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.herolist.select.SelectableHeroFilter;
import com.belrivio.badger.hero.view.HeroListBuilder;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.HeroSelectionGroup;
import com.belrivio.badger.hero.view.HeroUpgradeSelectView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.hero.view.SortOrder;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;

public class HeroEvolveViewController extends ViewController implements PooledEventHandler {
    private PlayerState player;
    /**
     * Handler passed to setup; EvolveSuccessCallback dispatches HERO_EVOLVED to it.
     */
    PooledEventHandler listener;

    Hero hero;
    /**
     * Selectable hero list whose relayout result is the current selection, read here and by
     * EvolveButtonListener.
     */
    HeroSelectionGroup ingredientList;
    private ArrayList<Hero> selectedHeroes;
    private HeroUpgradeSelectView ingredientGroup;

    @Override
    public void init(ViewKey viewKey) {
        // Refused so the screen can only be set up with a target hero and an event handler.
        throw new PlainException();
    }

    public void setup(ViewKey viewKey, Hero hero, PooledEventHandler listener) {
        super.init(viewKey);
        this.player = GameContext.getSession().getPlayer();
        this.hero = hero;
        this.listener = listener;
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);
        selectedHeroes = new ArrayList<>();
        initView();
        setupHeroList();

        getViewModel().findActorNode("evolve").eventListener = new EvolveButtonListener(this);
    }

    private void initView() {
        HeroPortraitView heroPortrait = new HeroPortraitView();
        heroPortrait.setHeroState(hero, PortraitState.NONE);
        heroPortrait.getSpec().x = 29;

        // Preview of the evolved hero, built from the next rank id in the hero's data with a fresh
        // id from the player; here it is used only for the after portrait and boosts.
        Hero evolveHero = new Hero(player.nextServerObjectId(), hero.getData().getNextRankId());
        HeroPortraitView evolvePortrait = new HeroPortraitView();
        evolvePortrait.setHeroState(evolveHero, PortraitState.NONE);
        evolvePortrait.getSpec().x = 329;

        GroupNode evolveGroup = getViewModel().findGroupNode("evolveGroup");
        evolveGroup.addChild(heroPortrait.build());
        evolveGroup.addChild(evolvePortrait.build());

        String beforeAttackSkillName = hero.getData().getType().getLocalizedName();
        // Each line is formatted with the hero type's localized name and the boost value; the
        // after lines use the preview hero's boosts.
        getViewModel().findTextNode("beforeSkill1").setText(Localizer.translate("ui", "hero.apBoost", beforeAttackSkillName, hero.getApBoost()));
        getViewModel().findTextNode("beforeSkill2").setText(Localizer.translate("ui", "hero.hpBoost", beforeAttackSkillName, hero.getHpBoost()));

        String afterAttackSkillName = hero.getData().getType().getLocalizedName();
        getViewModel().findTextNode("afterSkill1").setText(Localizer.translate("ui", "hero.apBoost", afterAttackSkillName, evolveHero.getApBoost()));
        getViewModel().findTextNode("afterSkill2").setText(Localizer.translate("ui", "hero.hpBoost", afterAttackSkillName, evolveHero.getHpBoost()));
    }

    private void setupHeroList() {
        SelectableHeroFilter filter = new SelectableHeroFilter();
        filter.setSelectedHero(hero);

        ArrayList<Hero> rankedHeroes = new ArrayList<>();

        // Only heroes of the target's exact rank are offered; for example, a rank 3 target lists
        // only rank 3 heroes.
        for (Hero h : player.getArmy().getHeroes()) {
            if (h.getRank() == hero.getRank()) {
                rankedHeroes.add(h);
            }
        }

        DelegateNode view = getViewModel().findNodeOfType("heroListView", DelegateNode.class);
        // The list sorts in descending order, allows between 0 and rank selections, the same count
        // the evolve button requires, reports selection events to this controller, and applies the
        // filter holding the target hero.
        ingredientList = new HeroListBuilder(rankedHeroes, SortOrder.DESCENDING)
                                                .withCheckLimits(0, hero.getRank())
                                                .setOwner(this)
                                                .setHeroFilter(filter)
                                                .buildView(view);

        view.setView(ingredientList);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        TextLabel heroCount = (TextLabel) getView().findActor("heroCount");
        int totalCount = player.getArmy().countHeroesWithRank(hero.getRank());
        // Shows totalCount minus the value returned by allocateArrays, followed by totalCount, the
        // number of owned heroes at the target's rank.
        heroCount.setText(Localizer.translate("ui", "hero.owned.evolve", totalCount - ingredientList.allocateArrays(), totalCount));

        refreshIngredients();
    }

    private void refreshIngredients() {
        selectedHeroes = ingredientList.relayout();

        // The previous ingredient row is removed before a new one is built, so rows never pile up
        // on the view.
        if (ingredientGroup != null) {
            ingredientGroup.remove();
            ingredientGroup = null;
        }

        ingredientGroup = new HeroUpgradeSelectView();
        ingredientGroup.setName("ingredientHeroGroup");
        ingredientGroup.setHeroes(selectedHeroes, hero.getRank(), this);
        // Placed at x 40, y 253; the layout is applied against the view model before the actor is
        // added to the live view.
        ingredientGroup.getSpec().x = 40;
        ingredientGroup.getSpec().y = 253;
        ingredientGroup.build();
        ingredientGroup.applyLayout(getViewModel());
        getView().addActor(ingredientGroup);
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case HERO_SELECTED: {
                Hero candidate = (Hero) event.getData();
                selectedHeroes = ingredientList.relayout();

                // Keeps at most rank selections. With a rank 2 target, a third pick gives size 3,
                // so that hero is toggled back off and the row is not redrawn.
                if (selectedHeroes.size() <= hero.getRank()) {
                    refreshIngredients();
                } else {
                    // more heroes picked than the rank allows: undo this selection
                    ingredientList.toggleHero(candidate);
                }
                break;
            }
            case HERO_UNSELECTED: {
                Hero candidate = (Hero) event.getData();
                // Toggles only when the hero is still in the selection; the row is redrawn either
                // way.
                if (ingredientList.relayout().contains(candidate)) {
                    ingredientList.toggleHero(candidate);
                }
                refreshIngredients();
                break;
            }
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hero.evolve");
    }
}
