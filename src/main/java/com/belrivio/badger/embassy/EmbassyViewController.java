/*
 * Hosts two tabs, tribute and alliance gifts, each backed by its own controller. showTabs is the
 * entry point: it creates and inits both page controllers and passes them to setupWithInitialTab.
 * onModelLoaded then adds a hidden badge widget to a tab button. viewLoaded looks that badge up by
 * name and attaches BadgeHideAction, which reads the package-visible badgeGroup field.
 */
package com.belrivio.badger.embassy;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;

public class EmbassyViewController extends TabController {
	private PlayerState user;
	Group badgeGroup;

	@Override
	public void init(ViewKey key) {
		// Both init and the varargs setup throw, so this controller has to be set up through
		// showTabs.
		throw new PlainException();
	}

	@Override
	public void setup(TabType style, Tab ... tabs) {
		throw new PlainException();
	}

	public void showTabs(int tabIndex) {
		user = GameContext.getSession().getPlayer();

		TributePopup tributePage = new TributePopup();
		tributePage.init(new ViewKey("embassy/tributeViewController"));

		AllianceGiftViewController gestPage = new AllianceGiftViewController();
		gestPage.init(new ViewKey("embassy/allianceGiftListViewController"));

		super.setupWithInitialTab(TabType.DEFAULT, tabIndex, Tab.create(Localizer.translate("ui",
				"tab.tribute"), tributePage), Tab.create(Localizer.translate("ui", "tab.allianceGift"),
				gestPage));
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);

		ViewSpec tab = getViewModel().findContainerNode("tabButton#1");
		ViewSpec badge = UiLoader.loadUiView("widget/badge/number");
		badge.name = "badge";
		badge.visible = false;
		// Right-aligns the badge on the tab: a 120-wide tab and a 30-wide badge give x = 90.
		badge.x = tab.width - badge.width;
		badge.findTextNode("number").text = "?";
		tab.addChild(badge);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		// The lookup depends on the node named "badge" in onModelLoaded.
		badgeGroup = getView().findGroup("badge");
		badgeGroup.addAction(new BadgeHideAction(this));
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "embassy.name");
	}
}
