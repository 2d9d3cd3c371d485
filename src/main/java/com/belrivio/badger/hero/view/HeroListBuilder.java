/*
 * Collects options for a selectable hero list and turns them into a HeroListAdapter wrapped in a
 * HeroSelectionGroup. The chained setters only record values. buildView sorts the hero list,
 * creates the adapter and pushes every option into it, so all options must be set before
 * buildView. Portrait state decides the selection mode: RADIO comes from asRadio or withDefaults,
 * and CHECK comes from the check-limit methods. Only CHECK passes preselection and limits on to
 * the adapter.
 */
package com.belrivio.badger.hero.view;

import com.belrivio.badger.herolist.select.HeroFilter;
import com.belrivio.badger.herolist.select.HeroListAdapter;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HeroListBuilder {

	private List<Hero> heroes;
	private PortraitState portraitState;
	private SortOrder sortOrder;
	private int minChecks;
    private int maxChecks;
    private Collection<Hero> preselected;
	private PooledEventHandler owner;
	private HeroFilter heroFilter;
	private boolean ignoreLock;
	private boolean withChecks;


	/**
	 * This constructor keeps the caller's list itself, so sorting in buildAdapter reorders that
	 * list in place. The other two constructors copy it.
	 */
	public HeroListBuilder(List<Hero> heroes) {
		this.heroes = heroes;
		this.portraitState = PortraitState.NONE;
		this.sortOrder = SortOrder.ASCENDING;
	}

	public HeroListBuilder(Collection<Hero> heroes, SortOrder sortOrder) {
		this.heroes = new ArrayList<Hero>(heroes);
		this.portraitState = PortraitState.NONE;
		this.sortOrder = sortOrder;
	}

	/**
	 * This is the only constructor that sets withChecks, which makes the adapter compute each
	 * portrait's notice flag.
	 */
	public HeroListBuilder(Collection<Hero> heroes, boolean withChecks) {
		this.heroes = new ArrayList<Hero>(heroes);
		this.portraitState = PortraitState.NONE;
		this.withChecks = withChecks;
		this.sortOrder = SortOrder.ASCENDING;
	}

	/**
	 * Plain list: ascending order, no check limits or preselection, and a tap selects one hero.
	 */
	public HeroListBuilder withDefaults() {
		sortOrder = SortOrder.ASCENDING;
		minChecks = 0;
		maxChecks = 0;
		preselected = null;
		// Ending in asRadio means this also undoes an earlier withCheckLimits call.
		return asRadio();
	}

	public HeroListBuilder setOwner(PooledEventHandler owner) {
		this.owner = owner;
		return this;
	}

	public HeroListBuilder withCheckLimits(int min, int max) {
		withCheckLimitsAndPreselected(min, max, null);
		return this;
	}

	/**
	 * A null preselected list leaves the adapter's checked set empty, since setCheckedHeroes
	 * ignores null.
	 */
	public HeroListBuilder withCheckLimitsAndPreselected(int min, int max, List<Hero> preselected) {
		portraitState = PortraitState.CHECK;
		minChecks = min;
		maxChecks = max;
		this.preselected = preselected;
		return this;
	}

	public HeroListBuilder setIgnoreLock(boolean ignoreLock) {
		this.ignoreLock = ignoreLock;
		return this;
	}

	public HeroListBuilder setHeroFilter(HeroFilter heroFilter) {
		this.heroFilter = heroFilter;
		return this;
	}

	public HeroListBuilder asRadio() {
		portraitState = PortraitState.RADIO;
		return this;
	}

	public HeroSelectionGroup buildView(ViewSpec specTemplate) {
		return new HeroSelectionGroup(specTemplate, buildAdapter());
	}

	private HeroListAdapter buildAdapter() {
		// Sorting is redone on every build. NO_SORTING keeps the given order.
		switch (sortOrder) {
			case ASCENDING:
				Collections.sort(heroes, new HeroComparator());
				break;
			case DESCENDING:
				Collections.sort(heroes, Collections.reverseOrder(new HeroComparator()));
				break;
			default:
				break;
		}
		HeroListAdapter adapter = new HeroListAdapter(heroes, withChecks);
		adapter.setOwner(owner);
		adapter.setIgnoreLock(ignoreLock);
		adapter.setHeroFilter(heroFilter);
		adapter.setPortraitState(portraitState);
		// Limits and preselection are applied only in CHECK mode. In RADIO or NONE they are
		// dropped even if they were set.
		if (portraitState == PortraitState.CHECK) {
			adapter.setCheckedHeroes(preselected);
			adapter.setCheckRange(minChecks, maxChecks);
		}
		return adapter;
	}
}
