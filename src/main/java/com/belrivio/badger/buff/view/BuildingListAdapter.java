/*
 * List adapter over the owning BuildingListScreen's buildings list. Every cell is loaded from one
 * layout and then filled from its building. onItemClicked pushes a BuildingConstructionScreen for
 * the owner's field when the building can be built.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

class BuildingListAdapter extends ListAdapter {

	/**
	 * Supplies the building list, the player state and the field. It is read on every call, so
	 * changes to owner.buildings show up in the count and the items.
	 */
	final BuildingListScreen owner;

	BuildingListAdapter(BuildingListScreen owner) {
		this.owner = owner;
	}

	@Override
	public ViewSpec createCell(int position, Object item) {
		return createItemView(position, (Building) item);
	}

	@Override
	public Object getItem(int position) {
		return getBuilding(position);
	}

	@Override
	public void bindCell(ViewSpec cellView, int position, Object item) {
		fillItemView(cellView, position, (Building) item);
	}

	@Override
	public void onCellDetached(View cell, int position, Object item) {
		onItemClicked(cell, position, (Building) item);
	}

	@Override
	public int getCount() {
		// Count and items both read owner.buildings, which BuildingListScreen.open fills before
		// the list is shown.
		return owner.buildings.size();
	}

	@Override
	public float getDefaultHeight() {
		return 7;
	}

	public Building getBuilding(int position) {
		return owner.buildings.get(position);
	}

	public ViewSpec createItemView(int position, Building building) {
		// Every cell uses the same layout; position and building matter only in fillItemView.
		return UiLoader.loadUiView("building/buildingListViewItem");
	}

	public void fillItemView(ViewSpec view, int position, Building building) {
		// The cell is named the way BuildingListScreen.findTarget looks it up, so the guide can
		// highlight this entry.
		view.name = BuildingListScreen.actorNameOf(building);
		if (!owner.city.getCity().canBuild(building.getType())) {
			// Types the city cannot build are drawn at 40% opacity.
			view.alpha = 0.4f;
		}
		// The limit line is filled only for types whose resource has an inventory limit. It shows
		// the built count against the city's maximum number of resource buildings.
		if (owner.city.getInventory().hasLimit(building.getType().getResource())) {
			view.findTextNode("limit")
					.setText(
							Localizer.translate(
									"ui",
									"building.limit",
									owner.city.getCity().getBuiltCount(building.getType()),
									owner.city.getCity().getMaxResourceBuilding()));
		}
		((ImageNode) view.findNode("icon")).file = building.getIconPath();

		view.findTextNode("name").setText(building.getName());
		view.findTextNode("desc").setText(building.getInfoUrl());
		// The lock shows while the player does not meet the building's requirement.
		view.findNode("lock").visible = !owner.city.meetsRequirements(building.getRequirement());
	}

	public void onItemClicked(View view, int position, Building building) {
		// Entries that can't be built do nothing. Otherwise openUpgrade requires the owner's field
		// to be empty and the building to be level 1, and it throws before the push if either
		// check fails.
		if (owner.city.getCity().canBuild(building.getType())) {
			BuildingConstructionScreen next = new BuildingConstructionScreen();
			next.openUpgrade(
					new ViewKey("city/constructionViewController"), owner.building, building);
			owner.getTransitionHandler().push(next);
		}
	}
}
