/*
 * Popup that confirms giving a conquered region to one member. open stores the region, the member
 * name and the confirm Runnable. onModelLoaded shows the icon, the localized region name and the
 * name, then binds confirm and dismiss. Plain init is refused.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;

import java.util.Locale;

public class RegionBestowPage extends ViewController {
	private RegionConquestItem region;
	private String userName;
	/**
	 * ConfirmClickListener reads and runs this action.
	 */
	Runnable onConfirm;

	@Override
	public void init(ViewKey viewKey) {
		throw new PlainException();
	}

	public void open(ViewKey viewKey, RegionConquestItem region, String userName, Runnable onConfirm) {
		super.init(viewKey);
		this.region = region;
		this.userName = userName;
		this.onConfirm = onConfirm;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);
		getViewModel().findImageNode("icon").file = region.getIconPath();
		// The map index at the region's coordinates picks the localization key: index 5 gives
		// "region5.name" in the region bundle. Locale.ROOT keeps the digits ASCII whatever the
		// device locale.
		int regionNumber = GameContext.getWorld().getMap().getRegionIndex(region.region.getX(), region.region.getY());
		getViewModel().findTextNode("regionName").text = Localizer
				.translate("region", String.format(Locale.ROOT, "region%d.name", regionNumber));
		getViewModel().findTextNode("userName").text = userName;
		getViewModel().findActorNode("confirm").eventListener = new ConfirmClickListener(this);
		getViewModel().findActorNode("dismiss").eventListener = new DismissClickListener(this);
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.region.bestow.name");
	}
}
