/*
 * Builds the settings screen from its loaded view model. It stacks the sections vertically and
 * fills in the version, language and login controls; once the actor tree exists, it binds the
 * sound and notification toggles and the menu entries to their listeners. The login controls
 * depend on the login type the platform reports and, separately, on whether the app runs on iOS
 * and whether the game platform service is enabled. The player state captured in init supplies the
 * toggles' starting values, so init must run before viewLoaded. Resuming calls rebuild, the same
 * call a false account sign-in result makes.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.platform.button.GamePlatformServiceButtonType;
import com.belrivio.badger.platform.view.GamePlatformServiceButtonView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class SettingsScreen extends ViewController {

	/**
	 * Player state fetched once in init; setupToggle reads its preferences for the initial checked
	 * states, so it is null until init runs.
	 */
	private PlayerState settings;

	@Override
	public void init(ViewKey key) {
		super.init(key);
		this.settings = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		// Stacks the top-level children with a 20 gap above, 34 between nodes and 20 below. For
		// example, heights 100 and 50 give y positions 20 and 154 and a model height of 258.
		float y = 20;
		for (UiNode node : model.children) {
			node.y = y;
			y += node.height + 34;
		}
		model.height = y + 20;

		this.initView();
		this.setupLoginButtons();

		// setup language button
		model.findTextNode("language").text = Localizer.getLanguage().getDisplayName();
		// The label and the flag both come from Localizer's current language at the time the model
		// loads.
		model.findImageNode("languageFlag").file = Localizer.getLanguage().getFlagImagePath();
	}

	private void initView() {
		// The fixed version string is passed as an argument to the translated "config.cs.version"
		// template.
		this.getViewModel().findTextNode("version").setText(Localizer.translate("ui", "config.cs.version", "1.3.3"));
		this.getViewModel().findTextNode("csMessage").setText(Localizer.translate("ui", "config.cs.message"));
	}

	private void setupLoginButtons() {
		// The container receives the icon buttons appended below; loginDesc is the label that the
		// switch and the platform checks write to.
		GroupNode node = this.getViewModel().findGroupNode("loginRepresentationContainer");
		LabelSpec labelSpec = this.getViewModel().findTextNode("loginDesc");
		// Set to null in the default case, so a non-null value after the switch means the login
		// type was recognised.
		GamePlatformServiceButtonView representationButton = new GamePlatformServiceButtonView();
		// Listeners are assigned straight onto each lookup result before any node is removed, so
		// all four names must exist in the model at this point.
		this.getViewModel().findEntityNode("loginGamePlatformButton").eventListener = new GamePlatformLoginListener(this);
		this.getViewModel().findEntityNode("logoutGamePlatformButton").eventListener = new GamePlatformLogoutListener(this);
		this.getViewModel().findEntityNode("loginAccountButton").eventListener = new AccountLoginListener(this);
		this.getViewModel().findEntityNode("logoutAccountButton").eventListener = new AccountLogoutListener(this);

		// login type codes: 101 Facebook, 102 Twitter, 103 Google, 9999 guest
		switch (Services.platform.getLoginType()) {
		// Codes 101 to 103 each pick their icon and label and remove loginAccountButton, leaving
		// logoutAccountButton in place.
		case 101: {
			representationButton.setButtonType(GamePlatformServiceButtonType.FACEBOOK);
			labelSpec.setText(GamePlatformServiceButtonType.FACEBOOK.displayName());
			this.getViewModel().removeNode("loginAccountButton");
			break;
		}
		case 102: {
			representationButton.setButtonType(GamePlatformServiceButtonType.TWITTER);
			labelSpec.setText(GamePlatformServiceButtonType.TWITTER.displayName());
			this.getViewModel().removeNode("loginAccountButton");
			break;
		}
		case 103: {
			representationButton.setButtonType(GamePlatformServiceButtonType.GOOGLE);
			labelSpec.setText(GamePlatformServiceButtonType.GOOGLE.displayName());
			this.getViewModel().removeNode("loginAccountButton");
			break;
		}
		// The guest code is the mirror case: it removes logoutAccountButton and keeps the login
		// button.
		case 9999: {
			representationButton.setButtonType(GamePlatformServiceButtonType.GUEST);
			labelSpec.setText(GamePlatformServiceButtonType.GUEST.displayName());
			this.getViewModel().removeNode("logoutAccountButton");
			break;
		}
		default:
			// the sign-in service's own accounts (e-mail, id) have no platform icon
			representationButton = null;
		}

		// Any other login type code leaves the label unset and keeps both account buttons.
		if (representationButton != null) node.addChild(representationButton.getSpec());

		// On iOS both game platform buttons are dropped and the label only reports whether the
		// service is enabled; elsewhere exactly one of the two buttons stays.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			this.getViewModel().removeNode("loginGamePlatformButton");
			this.getViewModel().removeNode("logoutGamePlatformButton");
			if (Services.platform.isGamePlatformEnabled()) {
				labelSpec.setText(Localizer.translate("ui", "config.gameCenter.connect"));
			} else {
				labelSpec.setText(Localizer.translate("ui", "config.gameCenter.disconnect"));
			}
		} else if (Services.platform.isGamePlatformEnabled()) {
			// With the service enabled off iOS, the achievement and leaderboard buttons are
			// appended after any login-type icon, in that order.
			GamePlatformServiceButtonView achievementButton = new GamePlatformServiceButtonView();
			achievementButton.setButtonType(GamePlatformServiceButtonType.ACHIEVEMENT);
			node.addChild(achievementButton.getSpec());

			GamePlatformServiceButtonView leaderboardButton = new GamePlatformServiceButtonView();
			leaderboardButton.setButtonType(GamePlatformServiceButtonType.LEADER_BOARD);
			node.addChild(leaderboardButton.getSpec());

			// libGDX reports the Android API level from getVersion, so recording is offered only
			// on API 21 or newer.
			if (Gdx.app.getType() == Application.ApplicationType.Android && Gdx.app.getVersion() >= 21) {
				GamePlatformServiceButtonView recordButton = new GamePlatformServiceButtonView();
				recordButton.setButtonType(GamePlatformServiceButtonType.RECORDING);
				node.addChild(recordButton.getSpec());
			}

			labelSpec.setText(Localizer.translate("ui", "config.gpgs.connect"));
			// With the service already enabled only the logout button stays; the else branch keeps
			// only the login button.
			this.getViewModel().removeNode("loginGamePlatformButton");
		} else {
			labelSpec.setText(Localizer.translate("ui", "config.gpgs.disconnect"));
			this.getViewModel().removeNode("logoutGamePlatformButton");
		}
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		// Runs on the built actor tree, so the toggles and menu entries are found as actors by
		// name, unlike the model nodes handled in onModelLoaded.
		Group content = getView();

		// BGM is the one toggle that also plays or pauses music; the other five only store their
		// flag.
		this.setupToggle(content, "bgm", AlarmType.BGM);
		this.setupToggle(content, "sfx", AlarmType.SoundEffect);
		this.setupToggle(content, "attackNotification", AlarmType.BattleAlarm);
		this.setupToggle(content, "cityNotification", AlarmType.CityAlarm);
		this.setupToggle(content, "cityCompass", AlarmType.CityCompass);
		this.setupToggle(content, "capitalCompass", AlarmType.CapitalCompass);

		this.addMenuListeners();
	}

	private void addMenuListeners() {
		// These lookups have no null check, unlike setupToggle, so each name must exist in the
		// view.
		this.getView().findActor("inquire").addListener(new InquireListener(this));
		this.getView().findActor("removeLetters").addListener(new RemoveLettersListener(this));
		this.getView().findActor("removeAdmins").addListener(new RemoveAdminsListener(this));
		this.getView().findActor("removeReports").addListener(new RemoveReportsListener(this));
		this.getView().findActor("changeLanguage").addListener(new ChangeLanguageListener(this));
	}

	private void setupToggle(Group content, String buttonName, AlarmType type) {
		// findActor's generic result is cast to Button here, so a same-named actor of another type
		// would throw ClassCastException.
		Button button = content.findActor(buttonName);
		if (button == null) {
			throw new UncheckedException("Can't find button: " + buttonName);
		}
		// The checked state is set before the listener is added, so a change event fired by
		// setChecked cannot write the config back or start music.
		button.setChecked(settings.getPreferences().isConfigEnabled(type));

		ChangeListener listener;
		// Only BGM gets BgmToggleListener; every other AlarmType goes to SoundToggleListener.
		switch (type) {
		case BGM:
			listener = new BgmToggleListener(this, button);
			break;
		default:
			listener = new SoundToggleListener(this, type, button);
			break;
		}

		button.addListener(listener);
	}

	@Override
	public void resume() {
		// Each resume calls rebuild, the same call AccountLoginCallback makes when sign-in returns
		// false.
		super.resume();
		rebuild();
	}

	@Override
	public String getViewName() {
		return Localizer.translate("enum", "PlayerButtonType.option");
	}

}
