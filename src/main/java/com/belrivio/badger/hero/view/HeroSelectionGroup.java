/*
 * A virtual list of hero rows that reads the adapter's shared ButtonGroup to report or change
 * which heroes are checked. Each check button carries its hero as user object, set by
 * HeroPortraitView.
 */
package com.belrivio.badger.hero.view;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.belrivio.badger.herolist.select.HeroListAdapter;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.model.modifier.Hero;

import java.util.ArrayList;

public class HeroSelectionGroup extends VirtualList {

	private HeroListAdapter adapter2;

	public HeroSelectionGroup(ViewSpec specTemplate, HeroListAdapter adapter2) {
		super(specTemplate, adapter2);
		this.adapter2 = adapter2;
	}
	
	public void toggleHero(Hero hero) {
		// Only checked buttons are scanned, so this can uncheck a checked hero but never check an
		// unchecked one. The ButtonGroup's minimum check count can still refuse the uncheck.
		for (Button button : (Array<Button>) adapter2.getButtonGroup().getAllChecked()) {
			if (button.getUserObject() == hero) {
				button.toggle();
				break;
			}
		}
	}
	
	public ArrayList<Hero> relayout() {
		Array<Button> checkedButtons = adapter2.getButtonGroup().getAllChecked();
		ArrayList<Hero> res = new ArrayList<Hero>();
		// Only buttons already added to the group count, which means only rows that have been
		// bound.
		for (Button checkedButton : checkedButtons) res.add((Hero) checkedButton.getUserObject());
		return res;
	}

	/**
	 * Returns the adapter's count of heroes that its filter rejects.
	 */
	public int allocateArrays() {
		return adapter2.countSelectable();
	}
}
