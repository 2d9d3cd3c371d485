/*
 * Runs the main game HUD: it builds the top bar, menu buttons, chat line, VIP button and quest
 * panel, and hosts a city view and a world view in one content container. Setup happens in two
 * passes: onModelLoaded edits the layout nodes before any actors exist, then viewLoaded looks up
 * the built actors and fills them from the player state. After that, game events from the
 * dispatcher and pooled UI events from child widgets drive the refreshes. The toggleMain button's
 * checked state records which of the two views is active, and switchTo keeps that view running
 * while the other is paused.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.alliance.ui.AllianceMenuViewController;
import com.belrivio.badger.b.e.ac.a.dailyreward.CityViewController;
import com.belrivio.badger.client.view.hud.panel.model.QueueType;
import com.belrivio.badger.client.view.hud.panel.model.ResourceAmount;
import com.belrivio.badger.client.view.hud.panel.model.ResourceType;
import com.belrivio.badger.client.view.hud.panel.util.ActionUtils;
import com.belrivio.badger.city.view.QuestHudView;
import com.belrivio.badger.hud.GpgsMenuView;
import com.belrivio.badger.hud.HudMenuButtonView;
import com.belrivio.badger.hud.TickerView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.mail.MarchInfo;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.effects.GoldCounterAction;
import com.belrivio.badger.effects.WobbleAction;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.hud.menu.ItemMenu;
import com.belrivio.badger.mail.list.MailListViewController;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.quest.ui.QuestMenuController;
import com.belrivio.badger.resource.view.ResourceStatusView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.group.ScreenGroup;
import com.belrivio.badger.helper.ChatFormatter;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.tiledialog.WorldViewController;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.GlyphText;
import com.belrivio.badger.ui.widgets.ParticleActor;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;

/**
 * Acts as the handler for pooled events from its own child widgets and for game events from the
 * global dispatcher, and lets the guide system find highlight targets in its view.
 */
public class MainHudController extends ViewController
		implements PooledEventHandler, GuideTargetFinder, EventHandler {
	GroupNode platformIconLayout;
	Group platformIconGroup;
	PlayerState player;
	/**
	 * Both content controllers share the contentContainer group and each is wrapped in its own
	 * ScreenGroup, so screens pushed while one view is active stack on that view's navigator.
	 */
	CityViewController cityController;
	WorldViewController worldController;
	private ScreenGroup cityNavigator;
	private ScreenGroup worldNavigator;

	Button toggleMainButton;
	/**
	 * Last cash amount shown, used as the start value of the next cash animation; it starts at 0,
	 * so the first update counts up from zero.
	 */
	private int lastCash;
	private TextLabel cashText;

	QuestHudView questView;

	/**
	 * The player is captured here, before create, because every later setup step reads it.
	 */
	@Override
	public void init(ViewKey key) {
		super.init(key);
		player = GameContext.getSession().getPlayer();
	}

	/**
	 * Listeners are registered first, so events raised during setup are not lost. Both controllers
	 * are built before super.create() because onModelLoaded calls setLayer on each of them.
	 */
	@Override
	public void create() {
		registerListeners();

		cityController = new CityViewController();
		cityController.init(new ViewKey("main/city/cityViewController"));
		cityNavigator = new ScreenGroup(this);
		cityNavigator.add(cityController);

		worldController = new WorldViewController();
		worldController.init(new ViewKey("main/world/worldViewController"), this);
		worldNavigator = new ScreenGroup(this);
		worldNavigator.add(worldController);

		super.create();
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);

		initView();
		addResourceGroup();
		initPortrait();
		initPlatformIcon();
		initVipButton();
		initXpValues();

		cityController.setLayer(getViewModel().findGroupNode("contentContainer"));
		worldController.setLayer(getViewModel().findGroupNode("contentContainer"));
		getViewModel().eventListener = new TouchActivityListener(this);
	}

	/**
	 * Adds one menu button per QueueType, each named "<key>Button". Only the first gets a left
	 * margin of 0, because menuLayout is still empty when it is added; every later button gets 19.
	 */
	private void initView() {
		BoxLayoutNode menuLayout = getViewModel().findNodeOfType("menuLayout", BoxLayoutNode.class);
		for (QueueType type : QueueType.values()) {
			HudMenuButtonView v = new HudMenuButtonView();
			v.configure(type, this);
			v.getSpec().name = String.format("%sButton", type.getKey());
			v.getSpec().layoutMarginLeft = menuLayout.children.size() == 0 ? 0 : 19;
			menuLayout.addChild(v.build());
		}
	}

	private void addResourceGroup() {
		com.belrivio.badger.city.condition.ResourceStatusView view = new com.belrivio.badger.city.condition.ResourceStatusView();
		view.setHandler(this);

		GroupNode resourceGroup = getViewModel().findGroupNode("resourceGroup");
		resourceGroup.addChild(view.build());
	}

	private void initPortrait() {
		// With no tracked portrait, a fallback image file is set and the node is hidden, so
		// nothing is shown until updatePortrait finds a portrait.
		ImageNode commanderProfile = getViewModel().findImageNode("portrait");
		if (player.getGame().refreshTracked() == null) {
			commanderProfile.file = "images_ext/heroes/john.jpg";
			commanderProfile.visible = false;
		} else {
			commanderProfile.file = player.getGame().refreshTracked();
		}
	}

	private void initPlatformIcon() {
		platformIconLayout = getViewModel().findGroupNode("gamePlatformIconLayout");
		// Only app-store builds switch the active platform icon to the game-center mark; other
		// store types keep the model's icons, and updatePlatformIcons sets their visibility.
		if (Services.session.getViewState() == StoreType.APP_STORE) {
			ImageNode gpgsActiveIcon = getViewModel().findImageNode("gpgsActiveIcon");
			gpgsActiveIcon.file = "images_ext/icon/mark_apple_game_center.png";
			gpgsActiveIcon.visible = true;
		}
	}

	private void initVipButton() {
		// VIP levels below 11 get the vip001/vip002 art and levels 11 and above get the svip art.
		// The label shows VipLevel.getDisplayLevel of the raw level, and the raw level is stored
		// in vipLevel.
		ButtonSpec vipButtonSpec = UiLoader.loadUiAs("main/hud/vipButton", ButtonSpec.class);
		if (player.getGame().getVipLevel() < 11) {
			vipButtonSpec.normal = WidgetFactory.createWidget("images_ext/button/button_vip001.png");
			vipButtonSpec.pressed = WidgetFactory.createWidget("images_ext/button/button_vip002.png");
		} else {
			vipButtonSpec.normal = WidgetFactory.createWidget("images_ext/button/button_svip001.png");
			vipButtonSpec.pressed = WidgetFactory.createWidget("images_ext/button/button_svip002.png");
		}
		LabelNode vipLevelText = vipButtonSpec.findLabelNode("vipLevel");
		vipLevel = player.getGame().getVipLevel();
		vipLevelText.text = String.valueOf(VipLevel.getDisplayLevel(player.getGame().getVipLevel()));
		getViewModel().findGroupNode("mainTop").addChild(vipButtonSpec);
	}

	/**
	 * Writes scaled values into the shared XP enum constant, so every user of ResourceType.XP sees
	 * them. For example, a scale of 2 gives a capacity of 100, a bonus of 100 and a multiplier of
	 * 200.
	 */
	private void initXpValues() {
		ResourceType.XP.capacity = GameScale.getScale() * 50;
		ResourceType.XP.bonus = GameScale.getScale() * 50;
		ResourceType.XP.multiplier = 100 * GameScale.getScale();
	}

	@Override
	public void viewLoaded() {
		findViews();
		initHudWidgets();
		updateCash();
		rebuildVipButton();

		updatePolicy();
		updatePortrait();
		updateChat();
		updatePlatformIcons();

		addHudActions();
		addClickListeners();

		initQuestView();

		SoundManager.playBgm();

		getView().findGroup("contentContainer").addActor(cityController.getView());

		super.viewLoaded();
	}

	@Override
	public void resume() {
		super.resume();

		// The HUD subscribes to this event itself, so each resume re-checks the platform sign-in
		// state through onEvent.
		GameContext.getEventDispatcher().dispatch(GameEvent.GPGSStatusUpdated);
	}

	private TextLabel chatLog;
	Button chatIcon;
	Image warningImage;
	private TextLabel powerLabel;
	private Button vipButton;
	private Group policyGroup;
	private TextLabel policyText;
	private ProgressBar actionGauge;
	private Image energyEffectImage;
	private TickerView tickerView;
	GpgsMenuView overlayView;
	private Image gpgsActiveIcon;
	private Image gpgsInactiveIcon;

	int counter;

	private void findViews() {
		portraitImage = getView().findActor("portrait");
		chatLog = getView().findActor("chatLog");
		chatIcon = getView().findActor("chatIcon");
		toggleMainButton = getView().findActor("toggleMain");
		powerLabel = getView().findWidget("power");
		warningImage = getView().findActor("warning");
		actionGauge = getView().findActor("actionGauge");
		energyEffectImage = getView().findActor("energyEffect");
		platformIconGroup = getView().findGroup("gamePlatformIconLayout");
		cashText = getView().findActor("cashText");
		vipButton = getView().findActor("vipButton");
		policyGroup = getView().findActor("policyGroup");
		policyText = getView().findActor("policyText");
		gpgsActiveIcon = getView().findActor("gpgsActiveIcon");
		gpgsInactiveIcon = getView().findActor("gpgsInactiveIcon");

	}

	/**
	 * The warning image pulses forever: 1.5s fade out, then 1s fade in. The gauge maps energy out
	 * of 100, so an energy of 45 gives a progress of 0.45. The policy group's origin is moved to
	 * its centre so the wobble turns around the middle.
	 */
	private void initHudWidgets() {
		powerLabel.setFormatted(TimeFormatter.PriceFormatter, Integer.valueOf(player.getGame().getPower()));
		warningImage.addAction(Actions.forever(
				Actions.sequence(
						Actions.fadeOut(1.5f),
						Actions.fadeIn(1.0f))));
		actionGauge.setProgress(player.getMarches().getEnergy() / 100.0f);

		policyGroup.setOrigin(
				policyGroup.getWidth() / 2,
				policyGroup.getHeight() / 2);
		policyGroup.addAction(new WobbleAction());
	}

	/**
	 * Animates the label from the previous amount to the current one and then stores the current
	 * amount as the start of the next change.
	 */
	private void updateCash() {
		int cash = GameContext.getSession().getPlayer().getInventory().getCash();
		ActionUtils.applyMoveAction(cashText, lastCash, cash, getView(), getViewModel());
		lastCash = cash;
	}

	int vipLevel;

	int hideAt;

	/**
	 * Replaces the VIP button built from the layout with a fresh actor from the spec, picking the
	 * same art as initVipButton, and attaches the click listener. It needs findViews to have set
	 * vipButton first, since it calls remove on it.
	 */
	final void rebuildVipButton() {
		vipButton.remove();
		ButtonSpec spec = UiLoader.loadUiAs("main/hud/vipButton", ButtonSpec.class);
		if (player.getGame().getVipLevel() < 11) {
			spec.normal = WidgetFactory.createWidget("images_ext/button/button_vip001.png");
			spec.pressed = WidgetFactory.createWidget("images_ext/button/button_vip002.png");
		} else {
			spec.normal = WidgetFactory.createWidget("images_ext/button/button_svip001.png");
			spec.pressed = WidgetFactory.createWidget("images_ext/button/button_svip002.png");
		}
		vipButton = (Button) spec.createActor(getViewModel());
		vipButton.addListener(new VipButtonClickListener(this));
		getView().addActor(vipButton);

		GlyphText vipLevelText = getView().findActor("vipLevel");
		vipLevel = player.getGame().getVipLevel();
		vipLevelText.setText(String.valueOf(VipLevel.getDisplayLevel(player.getGame().getVipLevel())));
	}

	/**
	 * The badge is shown only for a positive point count; for example, 0 available points hides
	 * the group.
	 */
	private void updatePolicy() {
		int count = player.getPolicies().getAvailablePoints();
		policyGroup.setVisible(count > 0);
		policyText.setText(String.valueOf(count));
	}

	/**
	 * Loads the portrait texture through TextureCache each time; with no tracked portrait the
	 * image is hidden.
	 */
	private void updatePortrait() {
		if (player.getGame().refreshTracked() != null) {
			TextureRegionDrawable drawable = new TextureRegionDrawable(
					TextureCache.getTextureRegion(player.getGame().refreshTracked()));
			portraitImage.setDrawable(drawable);
			portraitImage.setVisible(true);
		} else {
			portraitImage.setVisible(false);
		}
	}

	/**
	 * Shows one of three states: a connecting key while disconnected, the newest whisper, or a
	 * default key when there are no whispers. The channel name is set as the text and the
	 * formatted line is passed as its argument.
	 */
	private void updateChat() {
		if (GameContext.getChat().isDisconnected()) {
			chatLog.setKey("ui", "chat.server.connecting");
		} else {
			ArrayList<ChatMessage> messages = GameContext.getChat().getRecentWhispers();
			if (messages.size() >= 1) {
				ChatMessage m = messages.get(0);
				String parsedMessage = ChatFormatter.formatChatLine(m);
				chatLog.setText(m.getChannel().name());
				chatLog.setArg(parsedMessage);

				// The chat icon pulses only for a whisper from another player, not for the
				// player's own message.
				if (messages.get(0).fromId != player.getId()) {
					startChatPulse();
				}
			} else {
				chatLog.setKey("ui", "chat.server.default");
			}
		}
	}

	/**
	 * Used for every store type except the app store. It removes any open overlay menu, saves the
	 * current sign-in state to preferences and shows either the active or the inactive icon.
	 */
	private void updatePlatformIcons() {
		if (Services.session.getViewState() != StoreType.APP_STORE) {
			if (overlayView != null) {
				overlayView.remove();
			}

			boolean active = Services.platform.isSignedIn();
			GameContext.getPreferences().getContextPrefs().setConnectedGpgs(active);
			gpgsActiveIcon.setVisible(active);
			gpgsInactiveIcon.setVisible(!active);
		}
	}

	private void registerListeners() {
		GameContext.getEventDispatcher().subscribe(this,
				GameEvent.ToggleToWorldView,
				GameEvent.UserPortraitChanged,
				GameEvent.ChatHistoryUpdated,
				GameEvent.PublicChatLogReceived,
				GameEvent.WhisperChatLogReceived,
				GameEvent.AllianceChatLogReceived,
				GameEvent.MarchDetected,
				GameEvent.VipLevelUp,
				GameEvent.GoldChanged,
				GameEvent.StudyUpdated,
				GameEvent.TrainUpdated,
				GameEvent.ManufactureUpdated,
				GameEvent.CraftUpdated,
				GameEvent.HeroTreated,
				GameEvent.MarchUpdated,
				GameEvent.TroopChanged,
				GameEvent.BuildingChanged,
				GameEvent.EquipmentChanged,
				GameEvent.HeroChanged,
				GameEvent.ResearchChanged,
				GameEvent.ConstructionUpdated,
				GameEvent.EquipmentChanged,
				GameEvent.ChatServerConnected,
				GameEvent.ChatServerDisconnected,
				GameEvent.RequestCollectEffect,
				GameEvent.UserLevelUp,
				GameEvent.ToggleCityToWorld,
				GameEvent.PolicyChanged,
				GameEvent.QuestRewarded,
				GameEvent.MarchEnergyUsed,
				GameEvent.TickerMessageReceived,
				GameEvent.GPGSStatusUpdated);
	}

	/**
	 * Both actions run on the whole HUD view for as long as it exists.
	 */
	private void addHudActions() {
		getView().addAction(
				new GoldCounterAction((TextLabel) (getView().findActor("level")), actionGauge));
		getView().addAction(new CityChangeCheckAction(this));
	}

	private void addClickListeners() {
		getView().findActor("cashButton").addListener(new CurrencyShopClickListener(this));
		getView().findActor("portraitGroup").addListener(new PlayerProfileClickListener(this));
		getView().findActor("mightButton").addListener(new PlayerInfoClickListener(this));
		getView().findActor("chatFrame").addListener(new ChatClickListener(this));
		platformIconGroup.addListener(new ProfileMenuClickListener(this));
		toggleMainButton.addListener(new ToggleClickListener(this));
	}

	/**
	 * The quest panel is laid out against this view model and added straight onto the HUD, so
	 * switchTo can hide it while the world view is shown.
	 */
	private void initQuestView() {
		questView = new QuestHudView();
		questView.setup(this);
		questView.getSpec().name = "questHudView";
		questView.build();
		questView.applyLayout(getViewModel());
		getView().addActor(questView);
	}

	private void setWarningVisible(boolean visible) {
		warningImage.setVisible(visible);
		// The incoming-march sound plays only when the warning is shown, not when it is hidden.
		if (visible) {
			SoundManager.playSound(SoundType.INCOMING_MARCH);
		}
	}

	private Image portraitImage;

	/**
	 * Handles clicks coming from the HUD's own child widgets.
	 */
	@Override
	public void onEvent(PooledUiEvent event) {
		switch (event.getType()) {
			case RESOURCE_STATUS_VIEW_CLICKED:
				ResourceStatusView statusView = new ResourceStatusView();
				statusView.init(new ViewKey("city/resourceStatusViewController"));
				stage.show(FullScreenController.forScreen(statusView));
				break;
			case HUD_MENU_BUTTON_CLICKED:
				onMenuButton((QueueType) event.getData());
				break;
			case ENTER_CITY_CLICKED:
				// A checked toggle means the world view is showing, so entering the city does
				// nothing when the city is already active.
				if (toggleMainButton.isChecked()) {
					switchTo(cityController);
					toggleMainButton.setChecked(false);
				}
				break;
			case GUIDANCE_QUEST_CLICKED: {
				Quest quest = (Quest) event.getData();
				// With the guide turned off, clicking a guidance quest does nothing. A finished
				// quest is claimed, and an unfinished one fires guide triggers for both the HUD
				// and the city view.
				if (!player.getPreferences().isGuideDisabled()) {
					if (player.getQuests().isQuestDone(quest)) {
						GameContext.getSession().getQuestRewards().acquireQuestReward(quest, new AcquiredRewardListener(this, this));
					} else {
						GuideManager.getInstance().onTrigger(new GuideEvent(this));
						GuideManager.getInstance().onTrigger(new GuideEvent(cityController));
					}
				}
			}
			break;
		}
	}

	private void onMenuButton(QueueType type) {
		switch (type) {
			case MAIL:
				MailListViewController mailList = new MailListViewController();
				mailList.layoutTabs();
				stage.show(FullScreenController.forScreen(mailList));
				break;
			case ALLIANCE:
				// The alliance menu needs the embassy field to be unlocked, and otherwise a lock
				// dialog opens. Players already in an alliance get their alliance info loaded
				// first, and the rest get the alliance main menu.
				if (CityField.findByBuildingType(CityBuildingType.EMBASSY).isUnlockedFor(player)) {
					if (player.getAlliance().hasAlliance()) {
						GameContext.getSession().getAlliance().getAllianceInfo(player.getAlliance().getAllianceId(), new AllianceInfoListener(this, this));
					} else {
						AllianceMenuViewController mainView = new AllianceMenuViewController();
						mainView.init(new ViewKey("alliance/allianceMainViewController"));
						stage.show(FullScreenController.forScreen(mainView));
					}
				} else {
					DialogBuilder dialog = new DialogBuilder();
					dialog.setTitle(Localizer.translate("ui", "hud.menu.lock.allianceTitle"));
					dialog.setMessage(Localizer.translate("ui", "hud.menu.lock.allianceMessage"));

					stage.show(dialog.build());
				}
				break;
			case ITEM:
				ItemMenu itemMenu = new ItemMenu();
				itemMenu.layoutTabs();
				stage.show(FullScreenController.forScreen(itemMenu));
				break;
			case QUEST:
				QuestMenuController questMenu = new QuestMenuController();
				questMenu.showTabs(0);
				stage.show(FullScreenController.forScreen(questMenu));
				break;
		}
	}

	/**
	 * Works out the other controller from the target, pauses and stops it if its view was ever
	 * built, and creates the target's view on first use before resuming it. For example, the first
	 * switch to the world creates the world view and adds it to contentContainer, while later
	 * switches only resume and start it.
	 */
	void switchTo(ViewController controller) {
		ViewController otherController;
		if (controller == cityController) {
			otherController = worldController;
		} else {
			otherController = cityController;
		}
		questView.setVisible(controller != worldController);

		if (otherController.getView() != null) {
			otherController.pause();
			otherController.stop();
		}
		if (controller.getView() == null) {
			controller.create();
			getView().findGroup("contentContainer").addActor(controller.getView());
			controller.viewLoaded();
		}
		controller.resume();
		controller.start();
	}

	/**
	 * The toggle's checked state picks which navigator receives lifecycle calls. Before findViews
	 * has run the toggle is null, so the city navigator is used.
	 */
	@Override
	public ScreenGroup getLifecycleHandler() {
		if (toggleMainButton != null && toggleMainButton.isChecked()) {
			return worldNavigator;
		} else {
			return cityNavigator;
		}
	}

	@Override
	public boolean handleBackSecondary() {
		// The top screen of the active navigator gets the back press first, and the base class
		// handles it only if that screen declines.
		return getLifecycleHandler().top().handleBackSecondary() || super.handleBackSecondary();
	}

	@Override
	public void onEvent(GameEvent event, Object param) {
		switch (event) {
			case ToggleToWorldView:
				toggleMainButton.setChecked(true);
				switchTo(worldController);
				// A non-null parameter is read as an Integer tile to centre the world view on.
				if (param != null) {
					worldController.centerOnTile((Integer) param, false);
				}
				break;
			case UserPortraitChanged:
				updatePortrait();
				break;
			case MarchDetected:
				MarchInfo marchInfo = (MarchInfo) param;
				// A countdown action with the march's time is added to the warning image, and the
				// warning is then shown.
				warningImage.addAction(new CountdownHideAction(this, marchInfo.time));
				setWarningVisible(true);
				break;
			case ChatHistoryUpdated:
			case PublicChatLogReceived:
			case AllianceChatLogReceived:
			case WhisperChatLogReceived:
			case ChatServerConnected:
			case ChatServerDisconnected:
				updateChat();
				break;
			case RequestCollectEffect:
				ResourceAmount amountInfo = (ResourceAmount) param;
				// The particle starts at the event's amount and rate and travels to the resource's
				// capacity and bonus, each shifted by a fixed offset scaled by actualScale. For
				// example, at scale 1 the start x is amount − 40 and the destination x is capacity
				// − 85.
				playItemAnimation(amountInfo.amount - 40 * getViewModel().actualScale, amountInfo.rate,
						amountInfo.resource.capacity - 85 * getViewModel().actualScale,
						amountInfo.resource.bonus - 60 * getViewModel().actualScale,
						amountInfo.resource.multiplier);
				break;
			case MarchEnergyUsed:
				// Clearing first restarts the flash even if an earlier one is still playing.
				energyEffectImage.clearActions();
				energyEffectImage.addAction(Actions.sequence(
						Actions.alpha(1, 1),
						Actions.alpha(0, 1)));
				break;
			case TickerMessageReceived:
				// Any ticker already showing is removed, so only the newest message is on screen.
				if (tickerView != null) {
					tickerView.remove();
				}
				tickerView = new TickerView();
				tickerView.setText((String) param);
				tickerView.reset();
				tickerView.build();
				tickerView.applyLayout(getViewModel());
				getView().addActor(tickerView);
				break;
			case BuildingChanged:
			case ConstructionUpdated:
			case StudyUpdated:
			case TrainUpdated:
			case ManufactureUpdated:
			case CraftUpdated:
			case TroopChanged:
			case ResearchChanged:
			case MarchUpdated:
			case HeroTreated:
			case EquipmentChanged:
			case HeroChanged:
				// The new power value is sent to the platform and also shown in the power label.
				int powerLevel = player.getGame().getPower();
				Services.platform.submitPower(powerLevel);
				powerLabel.setFormatted(TimeFormatter.PriceFormatter, Integer.valueOf(powerLevel));
				break;
			case UserLevelUp:
				Services.messageSink.setUserLevel(player.getGame().getLevel());
				// The level-up screen opens and the policy badge refreshes, since a level-up can
				// change the available points.
				PolicyLevelView levelUpView = new PolicyLevelView();
				levelUpView.init(new ViewKey("main/hud/levelUpViewController"));
				stage.show(levelUpView);
				SoundManager.playSound(SoundType.LEVEL_UP);
				updatePolicy();
				break;
			case VipLevelUp:
				SoundManager.playSound(SoundType.VIP_LEVEL_UP);
				Services.messageSink.setCohortVariable(1,
						String.valueOf(player.getGame().getVipLevel()));
				// falls through to refresh the policy display
			case PolicyChanged:
				updatePolicy();
				break;
			case ToggleCityToWorld:
				// Switches to the world only if the city is showing, then always forwards the
				// parameter as a region-navigation event.
				if (!toggleMainButton.isChecked()) {
					switchTo(worldController);
					toggleMainButton.setChecked(true);
				}
				GameContext.getEventDispatcher().dispatch(GameEvent.GoToRegionInWorld, param);
				break;
			case GoldChanged:
				updateCash();
				break;
			case QuestRewarded:
				questView.refreshQuest();
				break;
			case GPGSStatusUpdated:
				// Only Google Play builds refresh the platform icons on this event.
				if (Services.session.getViewState() == StoreType.GOOGLE_PLAY) {
					updatePlatformIcons();
				}
				break;
		}
	}

	private void startChatPulse() {
		// The pulse starts only when the icon has no actions. Since the loop runs forever, later
		// messages do not stack more pulses.
		if (chatIcon.getActions().size <= 0) {
			SequenceAction s = Actions.sequence(
					Actions.alpha(1),
					Actions.forever(
							Actions.sequence(
									Actions.alpha(0.3f, 0.4f),
									Actions.alpha(1, 0.7f))));
			chatIcon.addAction(s);
		}
	}

	/**
	 * Plays two particle effects. The tween effect flies from (x, y) to (x2, y2) in 0.5s and is
	 * removed 1s later. The get effect waits hidden at (x2, y2), appears at 0.5s as the tween
	 * arrives, restarts, and is removed after 2s.
	 */
	private void playItemAnimation(float x, float y, float x2, float y2, float type) {
		{
			EffectElement e = WidgetFactory.createParticle(
					0, 0, 200, 150,
					200, 150,
					"images_ext/particles/get_item/tween.p",
					"images_ext/particles/get_item");
			e.touchable = Touchable.disabled;
			ParticleActor pa = e.buildEffect(getViewModel());
			pa.setPosition(x, y);
			getView().addActor(pa);

			pa.addAction(
					Actions.sequence(
							Actions.moveTo(x2, y2, 0.5f),
							Actions.delay(1.0f),
							Actions.removeActor()));
		}

		{
			EffectElement e = WidgetFactory.createParticle(
					0, 0, 200, 150,
					200, 150,
					"images_ext/particles/get_item/get.p",
					"images_ext/particles/get_item");
			e.touchable = Touchable.disabled;
			ParticleActor pa = e.buildEffect(getViewModel());
			pa.setVisible(false);
			pa.setPosition(x2, y2);
			getView().addActor(pa);

			pa.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.visible(true),
					new ResetAndStartAction(this, pa),
					Actions.delay(2.0f),
					Actions.removeActor()));
		}
	}

	@Override
	public GuideHighlight findTarget(Object param) {
		if (param instanceof String) {
			return GuideHighlighter.createHighlight(getView(), (String) param);
		} else {
			return null;
		}
	}
}
