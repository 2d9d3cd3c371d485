/*
 * Lets the player consume selected heroes to raise one target hero, previewing the XP and
 * specialty gains and the silver cost. setup replaces init: it stores the player state, the target
 * hero and a clone that serves as the preview. onModelLoaded builds the selectable list and wires
 * the "upgrade" button to an UpgradeClickListener, and viewLoaded then fills the count label and
 * builds the detail, specialty and ingredient views. Selection events rebuild those views from the
 * list's current selection. The upgrade itself runs through UpgradeClickListener,
 * UpgradeConfirmTask, startUpgradeAnimation and UpgradeFinishAction, which share the upgrading
 * flag and selectedHeroes.
 */
package com.belrivio.badger.hero.detail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.herolist.select.SelectableHeroFilter;
import com.belrivio.badger.hero.view.HeroDetailView;
import com.belrivio.badger.hero.view.HeroListBuilder;
import com.belrivio.badger.hero.view.HeroSelectionGroup;
import com.belrivio.badger.hero.view.HeroSpecialtyView;
import com.belrivio.badger.hero.view.HeroUpgradeSelectView;
import com.belrivio.badger.hero.view.SortOrder;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import lombok.val;

import java.util.ArrayList;

public class HeroUpgradeScreen extends ViewController implements PooledEventHandler {

    /**
     * Package-private so that UpgradeClickListener can read the policies and the purchase state.
     */
    PlayerState gameData;
    private HeroSpecialtyView heroSpecialtyView;
    /**
     * The target hero. The listener and tasks read it and never replace it.
     */
    Hero hero;
    /**
     * Each refresh replaces it with a fresh clone of hero, so preview gains never alter the real
     * hero.
     */
    private Hero previewHero;
    private HeroUpgradeSelectView ingredientGroup;
    /**
     * Null until onModelLoaded. refreshIngredients reassigns it from the list's current selection,
     * and UpgradeFinishAction clears it.
     */
    ArrayList<Hero> selectedHeroes;
    private HeroDetailView heroDetailView;
    HeroSelectionGroup heroListView;
    /**
     * Set when the animation starts and cleared by UpgradeFinishAction or by the next selection
     * event. The click listener ignores clicks while it is set.
     */
    boolean upgrading;
    private TextLabel coinLabel;

    // This screen needs a hero; use setup(ViewKey, Hero) instead.
    @Override
    public void init( ViewKey viewKey )
    {
        // Always throws, so a caller that uses the plain init path fails at once instead of
        // running without a hero.
        throw new PlainException();
    }

    public void setup( ViewKey viewKey, Hero hero )
    {
        // Calls super.init directly because this class's own init throws.
        super.init(viewKey);
        gameData = GameContext.getSession().getPlayer();
        this.hero = hero;
        this.previewHero = (Hero) this.hero.clone();
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        // Must exist before viewLoaded, because refreshPreviewXp iterates it while building the
        // first detail view.
        selectedHeroes = new ArrayList<>();
        initView();
        getViewModel().findActorNode("upgrade").eventListener = new UpgradeClickListener(this);
    }

    private void initView() {
        final SelectableHeroFilter filter = new SelectableHeroFilter();
        filter.setSelectedHero(hero);
        final DelegateNode heroListNode = getViewModel().findNodeOfType("heroListView", DelegateNode.class);
        // The list is sorted in descending order, and the filter is told which hero is the target.
        heroListView = new HeroListBuilder(gameData.getArmy().getHeroes(), SortOrder.DESCENDING).withCheckLimits(0, 5).setOwner(this).setHeroFilter(filter).buildView(
                        heroListNode);
        heroListNode.setView(heroListView);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        coinLabel = (TextLabel)getView().findActor("coin");
        final TextLabel heroCount = (TextLabel)getView().findActor("heroCount");
        // Shows the total hero count minus the value returned by allocateArrays, over the total
        // hero count.
        heroCount.setText(Localizer.translate("ui", "hero.owned.upgrade", gameData.getArmy().getHeroes().size() - heroListView
                .allocateArrays(), gameData.getArmy().getHeroes().size()));
        // coinLabel must be looked up before this point, because refreshIngredients writes the
        // cost into it.
        refreshDetailView();
        refreshSpecialty();
        refreshIngredients();
    }

    private void refreshDetailView(){
        refreshPreviewXp();
        // The old view is removed before a new one is added, so the group holds one detail view at
        // a time.
        if(heroDetailView != null){
            heroDetailView.remove();
            heroDetailView = null;
        }
        heroDetailView = new HeroDetailView();
        heroDetailView.setHeroes(hero, previewHero, false);
        heroDetailView.build();
        heroDetailView.applyLayout(getViewModel());
        getView().findGroup("heroDetailViewGroup").addActor(heroDetailView);
    }

    // Preview copy of the hero with the XP the selected heroes would give.
    private void refreshPreviewXp(){
        previewHero = (Hero) hero.clone();
        int totalXp = 0;
        for(val source : selectedHeroes){
            // Sums each source's compatibility with the preview. For example, two sources worth 30
            // and 50 give 80.
            totalXp = totalXp + source.getCompatibility(previewHero);
        }
        // Passes the total, 100 plus the XP policy effect, and 100 to scaleFloor. With 80 XP and
        // an effect of 20 the arguments are 80, 120 and 100.
        previewHero.gainExperience(gameData, BadgerUtils.scaleFloor(totalXp,
                100 + gameData.getPolicies().getEffectValue(PolicyType.INCREASE_HERO_LEVELUP_XP), 100));
    }

    // Only heroes with the same specialty and tier raise the specialty level.
    private void refreshSpecialty(){
        previewHero = (Hero) hero.clone();
        int cityDelta = 0;
        int battleDelta = 0;
        for(val source : selectedHeroes){
            // A source adds its level only when both specialty and tier match the target. A source
            // with the same battle specialty at tier 1 adds nothing to a tier-2 target.
            battleDelta = (hero.getBattleSpecialty() == source.getBattleSpecialty() &&
                    hero.getBattleSpecialtyTier() == source.getBattleSpecialtyTier()) ?
                    (battleDelta + source.getBattleSpecialtyLevel()) : battleDelta;
            cityDelta = (hero.getCitySpecialty() == source.getCitySpecialty() &&
                    hero.getCitySpecialtyTier() == source.getCitySpecialtyTier()) ?
                    (cityDelta + source.getCitySpecialtyLevel()) : cityDelta;
        }

        if (heroSpecialtyView != null) {
            heroSpecialtyView.remove();
            heroSpecialtyView = null;
        }

        // The deltas go onto the clone made at the top of this method, and the view then compares
        // hero with that clone.
        previewHero.upgradeSpecialty(cityDelta, battleDelta);
        heroSpecialtyView = new HeroSpecialtyView();
        heroSpecialtyView.setHeroes(hero, previewHero);
        heroSpecialtyView.build();
        heroSpecialtyView.applyLayout(getViewModel());
        getView().findGroup("heroSpecialtyViewGroup").addActor(heroSpecialtyView);
    }

    private void refreshIngredients() {
        // The selection is read back from the list each time, so selectedHeroes always mirrors
        // what the list shows as checked.
        selectedHeroes = heroListView.relayout();
        if (ingredientGroup != null) {
            ingredientGroup.remove();
            ingredientGroup = null;
        }
        ingredientGroup = new HeroUpgradeSelectView();
        ingredientGroup.setName("ingredientHeroGroup");
        // The 5 here matches the upper limit passed to withCheckLimits in initView.
        ingredientGroup.setHeroes(selectedHeroes, 5, this);
        // The spec position is set before build and applyLayout, so they lay out the group at x 40
        // and y 173.
        ingredientGroup.getSpec().x = 40;
        ingredientGroup.getSpec().y = 173;
        ingredientGroup.build();
        ingredientGroup.applyLayout(getViewModel());
        getView().addActor(ingredientGroup);
        // Uses the same formula as UpgradeClickListener.confirmUpgrade, so the two must change
        // together. With a price of 100, 3 heroes and a reduction of 10, the arguments are 300, 90
        // and 100.
        final int upgradeCost = BadgerUtils.scaleFloor(hero.getUpgradePrice() * selectedHeroes.size(),
                100 - gameData.getPolicies().getEffectValue(PolicyType.REDUCE_HERO_LEVELUP_SILVER_COST), 100);
        coinLabel.setFormatted(TimeFormatter.PriceFormatter, upgradeCost);
    }

    final void startUpgradeAnimation() {
        // Prevents a second animation and a second finish action while one is already running.
        if (!upgrading) {
            // The ingredient icons slide to the detail view's height over 0.3 seconds, then fade
            // out over 0.2 seconds.
            ingredientGroup.addAction(Actions.sequence(
                    Actions.moveTo(ingredientGroup.getX(), heroDetailView.getY(), 0.3f),
                    Actions.fadeOut(0.2f)));
            final Actor actor = getView().findActor("highlight");
            actor.setVisible(true);
            // The highlight is hidden at once, waits 0.3 s, fades in over 0.3 s, holds for 0.1 s
            // and fades out over 0.3 s, which is 1.0 s in total. HideActorAction then makes it
            // invisible.
            actor.addAction(Actions.sequence(Actions.fadeOut(0),
                    Actions.delay(0.3f), Actions.fadeIn(0.3f), Actions.delay(0.1f),
                    Actions.fadeOut(0.3f), new HideActorAction(this, actor)));
            final UpgradeFinishAction finishAction = new UpgradeFinishAction(this);
            // Set before the finish action is queued, so clicks and the guard above see the
            // upgrade as already running.
            upgrading = true;
            // The 1.0-second delay lines the finish up with the end of the highlight sequence.
            heroDetailView.addAction(Actions.sequence(Actions.delay(1.0f), finishAction));
        }
    }

    @Override
    public void onEvent(final PooledUiEvent event) {
        switch (event.getType()) {
        case HERO_SELECTED: {
            final Hero selectedHero = (Hero) event.getData();
            // selectedHeroes still holds the previous selection here. If those heroes alone
            // already take the preview to max level, the new pick is toggled back off.
            refreshPreviewXp();
            if(previewHero.isMaxLevel()){
                heroListView.toggleHero(selectedHero);
            }else{
                refreshIngredients();
            }
            break;
        }
        case HERO_UNSELECTED: {
            final Hero selectedHero = (Hero) event.getData();
            // The hero is toggled only if the list still reports it as selected, so an already
            // cleared hero is not toggled back on.
            if(heroListView.relayout().contains(selectedHero)){
                heroListView.toggleHero(selectedHero);
            }
            refreshIngredients();
            break;
        }
        default:
            break;
        }
        // An event during an upgrade ends it: the flag and selection are cleared and the screen
        // reloads. Otherwise the detail and specialty views are rebuilt from the current
        // selection.
        if(upgrading){
            upgrading = false;
            selectedHeroes.clear();
            reload();
        }else{
            refreshDetailView();
            refreshSpecialty();
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hero.upgrade");
    }
}
