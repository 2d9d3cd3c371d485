/*
 * Popup for choosing advisor heroes for an assignment source. It has to be opened through setup,
 * which stores the source, its slot count and a handler. Loading the model tallies perk values,
 * builds a 2 by 5 grid of selected and locked slots, shows the perk buffs, creates the candidate
 * hero list once and shows the silver cost. Hero selection events from that list run initView,
 * which reads the new selection back from the list and rebuilds the view. The confirm button then
 * sends the selection to the handler and closes the popup.
 */
package com.belrivio.badger.city.assignment;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.buff.view2.AdvisorBuffView;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.hero.view.HeroListBuilder;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.HeroSelectionGroup;
import com.belrivio.badger.hero.view.SortOrder;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.MarginLayoutNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.ResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AdvisorSelectPopup extends ViewController implements PooledEventHandler {

    private com.belrivio.badger.city.assignment.source.AssignmentSource state;
    /**
     * Keyed by each perk of the source, with a zero entry seeded for every perk, so fillBuffs
     * finds a count for each perk even when no hero is selected.
     */
    private HashMap<CitySpecialty, Integer> selectionCounts;
    /**
     * Slot limit read once in setup; it sets both the list's selection cap and which grid cells
     * are locked.
     */
    private int maxSlots;

    PooledEventHandler listener;

    /**
     * setup replaces this with the caller's list as is, and initView later replaces it with the
     * candidate list's selection.
     */
    ArrayList<Hero> selectedHeroes = new ArrayList<>();
    private HeroSelectionGroup candidateList;

    @Override
    public void init(ViewKey key) {
        // Blocked so the popup is always built through setup.
        throw new PlainException();
    }

    public void setup(ViewKey key, com.belrivio.badger.city.assignment.source.AssignmentSource state, ArrayList<Hero> selection, PooledEventHandler listener) {
        super.init(key);
        this.selectedHeroes = selection;
        this.state = state;
        this.maxSlots = state.getSlotCount();
        this.listener = listener;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpecCopy) {
        super.onModelLoaded(viewSpecCopy);

        initCounts();
        fillSelectedHeroes();
        fillBuffs();
        createCandidateList();
        updateRequiredSilver();
    }

    private void initCounts() {
        selectionCounts = new HashMap<>();
        for (CitySpecialty s : state.getPerks()) {
            selectionCounts.put(s, 0);
        }

        for (Hero a : selectedHeroes) {
            // Each selected hero's city specialty value is added under its specialty, including
            // specialties that are not among the source's perks.
            BadgerUtils.addCount(selectionCounts, a.getCitySpecialty(), a.getCitySpecialtyValue());
        }
    }

    private void fillSelectedHeroes() {
        // Lock levels are indexed by slot number, which matches the 1-based cell index below.
        int[] locks = computeLockLevels();
        CitySpecialty[] allPerks = state.getPerks();

        GroupNode selectedGroup = getViewModel().findGroupNode("selectedHeroesGroup");

        int index = 0;
        // Always 10 cells, in 2 rows of 5, whatever the slot count; extra cells show as locked.
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 5; x++) {
                GroupNode heroGroup = UiLoader.loadUiGroup("city/assignment/selectedAdvisorHeroItem");
                // Pre-increment numbers the cells 1 to 10, so index - 1 is the zero-based position
                // in selectedHeroes.
                heroGroup.name = String.format(Locale.ROOT, "selectedHeroItem#%d", ++index);
                // Cells are spaced by their own size plus a 7 px gap across and a 5 px gap down.
                heroGroup.x = x * (heroGroup.width + 7f);
                heroGroup.y = y * (heroGroup.height + 5f);

                GroupNode lock = heroGroup.findGroupNode("lockGroup");

                if (index - 1 < selectedHeroes.size()) {
                    Hero hero = selectedHeroes.get(index - 1);
                    HeroPortraitView heroView = new HeroPortraitView();
                    heroView.setHeroState(hero, PortraitState.NONE);
                    heroView.getSpec().x = 22.217392f;
                    heroView.getSpec().y = 19.043478f;
                    heroView.getSpec().scale = 0.63013697f;
                    heroGroup.addChild(heroView.getSpec());

                    lock.visible = false;
                } else {
                    // Empty cells beyond maxSlots are locked; for example, with maxSlots 3 and one
                    // hero selected, cell 1 shows the hero, cells 2 and 3 are open and cells 4 to
                    // 10 are locked.
                    if (index > maxSlots) {
                        lock.visible = true;
                        // A zero entry means no building level unlocks that slot, so the lock's
                        // text is left as it is.
                        if (locks[index] != 0) {
                            // The source's first perk picks which of the two localized lock
                            // messages is used.
                            if (allPerks[0] == CitySpecialty.INCREASE_CONSTRUCTION_SPEED) {
                                lock.findTextNode("lockLevel").text = Localizer.translate("ui", "advisor.lock.level.construct", locks[index]);
                            } else {
                                lock.findTextNode("lockLevel").text = Localizer.translate("ui", "advisor.lock.level", locks[index]);
                            }
                        }
                    } else {
                        lock.visible = false;
                    }
                }
                selectedGroup.addChild(heroGroup);
            }
        }
    }

    private int[] computeLockLevels() {
        // Eleven entries cover slot numbers 0 to 10; any building effect value outside that range
        // throws ArrayIndexOutOfBoundsException.
        int[] result = new int[11];
        Building b = Building.fromTypeAndLevel(state.getBuildingType(), 1);
        // Walks the building chain from level 1 until getNextBuilding returns null, keeping the
        // lowest level that gives each effect value; for example, if levels 1 to 3 give 2 and
        // level 4 gives 3, then result[2] is 1 and result[3] is 4.
        do {
            int effect1 = b.getEffectValue1();
            if (result[effect1] == 0) {
                result[effect1] = b.getLevel();
            } else {
                result[effect1] = Math.min(result[effect1], b.getLevel());
            }
            b = b.getNextBuilding();
        } while (b != null);
        return result;
    }

    private void fillBuffs() {
        MarginLayoutNode layout = (MarginLayoutNode) getViewModel().findNodeOfType("buffLayout", MarginLayoutNode.class);

        CitySpecialty[] allPerks = state.getPerks();
        for (int i = 0; i < allPerks.length; i++) {
            CitySpecialty s = allPerks[i];
            AdvisorBuffView buff = new AdvisorBuffView();
            buff.setBuff(s, selectionCounts.get(s));
            // Two-column grid: for i = 3, the buff goes in column 1 (x = width + 25) and row 1 (y
            // = height + 2).
            buff.getSpec().x = (i % 2) * (buff.getSpec().width + 25f);
            buff.getSpec().y = (i / 2) * (buff.getSpec().height + 2f);
            layout.addChild(buff.getSpec());
        }
    }

    private ArrayList<Hero> unselectedHeroes() {
        // Despite the name, the result starts with the selected heroes and then adds each
        // available hero whose heroId matches none of them, so every hero appears once and the
        // selected ones come first.
        ArrayList<Hero> heroes = new ArrayList<>(selectedHeroes);

        for (Hero a : state.getAvailableUnits()) {
            // Stays true only when no selected hero shares this heroId.
            boolean found = true;
            for (Hero b : selectedHeroes) {
                if (a.getHeroId() == b.getHeroId()) {
                    found = false;
                    break;
                }
            }
            if (found) {
                heroes.add(a);
            }
        }

        return heroes;
    }

    private void createCandidateList() {
        // Built only once; later reloads reuse the same list, so its check state survives
        // rebuilds.
        if (candidateList == null) {
            DelegateNode heroNode = (DelegateNode) getViewModel().findNodeOfType("candidateHeroListView", DelegateNode.class);
            candidateList = new HeroListBuilder(unselectedHeroes(), SortOrder.NO_SORTING)
                    .withCheckLimitsAndPreselected(0, maxSlots, selectedHeroes)
                    .setOwner(this)
                    .buildView(heroNode);
            heroNode.setView(candidateList);
        }
    }

    private void updateRequiredSilver() {
        ResourceBundle rb = state.getDefaultAssignment();
        ResourceBundle base = state.getAssignmentWithUnits(rb, selectedHeroes);
        // Shows the extra silver the selected heroes add over the default assignment; for example,
        // 800 with the heroes against a default of 500 shows 300.
        int diff = base.silver - rb.silver;
        getViewModel().findTextNode("requiredSilver").text = TimeFormatter.PriceFormatter.format(diff);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        Actor stageBtn = getView().findActor("confirmButton");
        stageBtn.addListener(new AdvisorConfirmListener(this));
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Only selection changes trigger a refresh; any other event type is ignored.
        switch (event.getType()) {
            case HERO_SELECTED:
            case HERO_UNSELECTED:
                initView();
                break;
        }
    }

    @Override
    public void rebuild() {
        super.rebuild();

        Actor delegate = getView().findActor("candidateHeroListView");
        // The placeholder actor is swapped for the existing candidate list, added after it and
        // then removed, so the list keeps both its position and its state.
        getView().addActorAfter(delegate, candidateList);
        delegate.remove();
    }

    public void initView() {
        // The list's relayout supplies the new selection, and rebuild then redraws the popup from
        // it.
        selectedHeroes = candidateList.relayout();
        // The slot count is read again from the source, and a count of zero forces an empty
        // selection.
        if (state.getSlotCount() == 0) {
            selectedHeroes.clear();
        }

        rebuild();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "advisor.title");
    }
}
