/*
 * Builds the chat screen as three tabs whose order depends on alliance membership: members get
 * alliance, public and whisper, while others get public, an alliance menu and whisper. init picks
 * the layout once and records it in allianceFirst, which canSelectTab reads later. onModelLoaded
 * adds a hidden badge to every tab button, and viewLoaded then hands the third badge to a
 * BadgeVisibilityUpdater that shows it while whispers are unread. tabTitle and createTabView must
 * use the same index order, or titles stop matching their content.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.alliance.ui.AllianceMenuViewController;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Locale;

public class ChatTabsView extends TabController {
	private PlayerState player;
	Group badge;
	private TextLabel badgeNumber;
	private boolean allianceFirst;

	@Override public void init(ViewKey arg) {
		this.player = GameContext.getSession().getPlayer();

		ChatViewController home = new ChatViewController();
		home.open(new ViewKey("chat/chatRoomViewController"), ChatChannel.PUBLIC);

		boolean inAlliance = player.getAlliance().hasAlliance();
		// Snapshot of the layout chosen here, so canSelectTab gates the same index the tabs were
		// built with.
		allianceFirst = inAlliance;
		// Calls the superclass setup directly, because this class's own setup override throws.
		super.setup(TabType.DEFAULT,
				Tab.create(tabTitle(inAlliance, 0), createTabView(inAlliance, 0)),
				Tab.create(tabTitle(inAlliance, 1), createTabView(inAlliance, 1)),
				Tab.create(tabTitle(inAlliance, 2), createTabView(inAlliance, 2))
		);
	}

	/**
	 * Any call to setup on this view throws, so tabs are installed only by init through
	 * super.setup.
	 */
	@Override public void setup(TabType type, Tab... tabs) {
		throw new PlainException();
	}

	@Override protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		// attach a hidden number badge to the top right of every tab button
		for (int i = 0; i < getTabCount(); i++) {
			ViewSpec button = getViewModel().findContainerNode(String.format(Locale.ROOT, "tabButton#%d", i));
			ViewSpec num = UiLoader.loadUiView("widget/badge/number");
			num.name = String.format(Locale.ROOT, "badge#%d", i);
			num.visible = false;
			// Right-aligns the badge inside its button: a 120-wide button with a 30-wide badge
			// gives x = 90.
			num.x = button.width - num.width;
			button.addChild(num);
		}
	}

	@Override public void viewLoaded() {
		super.viewLoaded();
		// Index 2 is the whisper tab in both layouts, so only its badge is used; this lookup
		// relies on onModelLoaded having added badge#2 first.
		badge = getView().findGroup("badge#2");
		badgeNumber = (TextLabel) badge.findActor("number");
		// Shows a fixed mark rather than a count; the updater added below only toggles visibility.
		badgeNumber.setText("!");
		getView().addAction(new BadgeVisibilityUpdater(this));
	}

	private String tabTitle(boolean inAlliance, int i) {
		if (inAlliance) {
			switch (i) {
				case 0:
					return Localizer.translate("ui", "tab.alliance");
				case 1:
					return Localizer.translate("ui", "tab.public");
				case 2:
					return Localizer.translate("ui", "tab.whisper");
			}
		} else {
			switch (i) {
				case 0:
					return Localizer.translate("ui", "tab.public");
				case 1:
					return Localizer.translate("ui", "tab.alliance");
				case 2:
					return Localizer.translate("ui", "tab.whisper");
			}
		}
		// Reached only for an index outside 0 to 2, which falls back to the public title.
		return Localizer.translate("ui", "tab.public");
	}

	private ViewController createTabView(boolean inAlliance, int i) {
		// Stays null for an index outside 0 to 2.
		ViewController controller = null;
		if (inAlliance) {
			switch (i) {
				case 0:
					controller = new ChatViewController();
					((ChatViewController)controller).open(new ViewKey("chat/chatRoomViewController"), ChatChannel.ALLIANCE);
					break;
				case 1:
					controller = new ChatViewController();
					((ChatViewController)controller).open(new ViewKey("chat/chatRoomViewController"), ChatChannel.PUBLIC);
					break;
				case 2:
					controller = new WhisperChatView();
					((WhisperChatView)controller).init(new ViewKey("chat/chatWhisperListViewController"));
					break;
			}
		} else {
			switch (i) {
				case 0:
					controller = new ChatViewController();
					((ChatViewController)controller).open(new ViewKey("chat/chatRoomViewController"), ChatChannel.PUBLIC);
					break;
				case 1:
					controller = new AllianceMenuViewController();
					((AllianceMenuViewController)controller).init(new ViewKey("alliance/allianceMainViewController"));
					break;
				case 2:
					controller = new WhisperChatView();
					((WhisperChatView)controller).init(new ViewKey("chat/chatWhisperListViewController"));
					break;
			}
		}
		return controller;
	}

	@Override public String getViewName() {
		return Localizer.translate("ui", "navigation.chat");
	}

	@Override protected boolean canSelectTab(int i) {
		boolean allow = false;
		// The lock gates the alliance menu, tab 1 of the layout without an alliance; a member's
		// tabs are not gated.
		if (i == 1 && !allianceFirst && !CityField.findByBuildingType(CityBuildingType.EMBASSY).isUnlockedFor(player)) {
			DialogBuilder dialog = new DialogBuilder();
			dialog.setTitle(Localizer.translate("ui", "hud.menu.lock.allianceTitle"));
			dialog.setMessage(Localizer.translate("ui", "hud.menu.lock.allianceMessage"));
			// allow stays false, so the tab switch is refused while the dialog explains the lock.
			stage.show(dialog.build());
		} else {
			allow = true;
		}
		return allow;
	}
}
