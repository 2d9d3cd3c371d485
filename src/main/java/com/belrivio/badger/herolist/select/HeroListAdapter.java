/*
 * Feeds hero rows to a virtual list, four portraits per row, and keeps one ButtonGroup of check
 * buttons across all rows. For each row cell, the list calls createCell to load the cell layout
 * and bindCell to add four portrait specs. Once the actors exist, onCellAttached finds those
 * portraits by name, registers their check buttons and restores checks from checkedHeroes. The
 * settings from HeroListBuilder (state, filter, owner, lock and check range) must be in place
 * before any cell is filled.
 */
package com.belrivio.badger.herolist.select;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.herolist.page.HeroRow;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class HeroListAdapter extends ListAdapter {

    private PlayerState userProfile;
	/**
	 * Decides which buttons start checked when a row is bound. It is filled only by
	 * setCheckedHeroes, never by later clicks.
	 */
	private Set<Hero> checkedHeroes;

	private ArrayList<HeroRow> rows;
    private PortraitState portraitState;
    private PooledEventHandler owner;
    private HeroFilter heroFilter;
    /**
     * Shared by all rows, so check limits apply across the whole list rather than per row.
     */
    private ButtonGroup buttonGroup;
    private boolean withChecks;
    private boolean ignoreLock;

    @Override
    public ViewSpec createCell(int rowIndex, Object item) {
        return createRowView(rowIndex, (HeroRow) item);
    }

    @Override
    public Object getItem(int idx) {
        return getRow(idx);
    }

    @Override
    public void onCellAttached(View row, int rowIndex, Object item) {
        bindRow(row, rowIndex, (HeroRow) item);
    }

    @Override
    public void bindCell(ViewSpec row, int rowIndex, Object item) {
        fillRowView(row, rowIndex, (HeroRow) item);
    }

    public HeroListAdapter(List<Hero> heroes, boolean withChecks) {
		loadRows(heroes);
		// This must come after loadRows, which resets withChecks to false. Swapping the two lines
		// would drop the caller's flag.
		this.withChecks = withChecks;
	}

    private void loadRows(List<Hero> initHeroes) {
        userProfile = GameContext.getSession().getPlayer();

        // four portraits per row
        rows = new ArrayList<HeroRow>();
        // Steps of four: 10 heroes give rows starting at 0, 4 and 8, and the last row holds 2.
        for (int i = 0; i < initHeroes.size(); i += 4) {
            rows.add(new HeroRow(initHeroes, i));
        }

        buttonGroup = new ButtonGroup();
        checkedHeroes = new HashSet<Hero>();
        withChecks = false;
    }

    public void setPortraitState(PortraitState portraitState) {
        this.portraitState = portraitState;
    }

    /**
     * Passed straight to the ButtonGroup, so binding and clicking both respect these counts.
     */
    public void setCheckRange(int min, int max) {
        buttonGroup.setMinCheckCount(min);
        buttonGroup.setMaxCheckCount(max);
    }
	
	public void setCheckedHeroes(Collection<Hero> heroes) {
		// Null keeps the current set; any other collection replaces it.
		if (heroes != null) {
			checkedHeroes.clear();
			checkedHeroes.addAll(heroes);
		}
	}

	public void setIgnoreLock(boolean ignoreLock) {
		this.ignoreLock = ignoreLock;
	}

	public void setOwner(PooledEventHandler owner) {
		this.owner = owner;
	}

	public void setHeroFilter(HeroFilter heroFilter) {
		this.heroFilter = heroFilter;
	}

	public ViewSpec createRowView(int rowIndex, HeroRow item) {
        return UiLoader.loadUiView("hero/heroListViewCell");
    }

    public void fillRowView(ViewSpec row, int rowIndex, HeroRow item) {
        for (int i = 0; i < 4; i++) {
            Hero hero = item.getHero(i);

            PortraitState actualState;
            // A hero rejected by the filter is shown DISABLED. Empty slots, and every hero when no
            // filter is set, take the list's state.
            if (hero != null && heroFilter != null && !heroFilter.accepts(hero)) {
                actualState = PortraitState.DISABLED;
            } else {
                actualState = portraitState;
            }

            HeroPortraitView portraitView = new HeroPortraitView();
            // Empty slots get a portrait with no hero and no state, which shows the empty frame
            // and no buttons.
            if (hero != null) {
	            EquipmentInstance armor = hero.getArmorItem();
	            EquipmentInstance weapon = hero.getWeaponItem();
				if (withChecks) {
					// The notice flag is true if any of the six upgrade, claim or unlock checks
					// holds for the armor or the weapon.
					portraitView.setHeroStateFull(hero, actualState,
                            Requirements.canUpgrade(userProfile, hero, armor)
                            || Requirements.canClaimAny(userProfile, armor)
                            || Requirements.canUnlock(userProfile, armor)
                            || Requirements.canUpgrade(userProfile, hero, weapon)
                            || Requirements.canClaimAny(userProfile, weapon)
                            || Requirements.canUnlock(userProfile, weapon), ignoreLock, owner);
				} else {
					portraitView.setHeroStateLocked(hero, actualState, ignoreLock, owner);
				}
            }
            // A left margin of 14 separates portraits; the first has none.
            portraitView.getSpec().layoutMarginLeft = i > 0 ? 14 : 0;

            if (hero != null) {
	            portraitView.getSpec().userObject = hero;
                // This name lets bindRow find the portrait's actor later. Hero id 42 gives
                // HeroPortraitView#42.
                portraitView.getSpec().name = String.format(Locale.ROOT, "HeroPortraitView#%d", hero.getHeroId());
            }
            row.addChild(portraitView.getSpec());
        }
    }

    public void bindRow(View row, int rowIndex, HeroRow item) {
        for (int i = 0; i < 4; i++) {
            Hero hero = item.getHero(i);
            if (hero != null) {
                // Runs after the actors exist, and the lookup relies on the name set in
                // fillRowView.
                HeroPortraitView portraitView = row.findActor(String.format(Locale.ROOT, "HeroPortraitView#%d", hero.getHeroId()));
                Button button = portraitView.getCheckButton();
                // Adding the button first means the setChecked call below goes through the group's
                // min and max counts.
                buttonGroup.add(button);
	            button.setChecked(checkedHeroes.contains(hero));
            }
        }
    }
    
    public HeroRow getRow(int idx) {
        return rows.get(idx);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public float getDefaultHeight() {
        return 9f;
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }

    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

	/**
	 * Counts the non-null heroes that heroFilter does not accept, which are the ones fillRowView
	 * marks DISABLED. heroFilter must be set before this is called.
	 */
	public int countSelectable() {
		int count = 0;
		for (HeroRow heroRow : rows) {
			for (int i = 0; i < 4; i++) {
				Hero hero = heroRow.getHero(i);
				if (hero == null) continue;
				if (!heroFilter.accepts(hero)) count++;
			}
		}
		return count;
	}
}
