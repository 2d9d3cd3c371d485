/*
 * Shows one chat channel (public, alliance, or a whisper conversation with one target) as a
 * scrolling column of message rows, and sends what the player types. A caller must use open or
 * setup, which store the channel and target and then run the base init. viewLoaded wires the input
 * field and buttons, replays the stored log through addMessage, and scrolls to the newest row.
 * create subscribes to the channel's log event and to connection events, and onEvent appends each
 * arriving message. buildRow builds each row from a per-channel layout template and registers its
 * time label with a shared updater action; addMessage unregisters that label when it trims the
 * row.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.helper.ChatFormatter;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.bridge.TextInputListener;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.AllianceNoticeType;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.mail.list.MailComposeController;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.ToastPopup;

import java.util.ArrayList;

/**
 * Chat room screen for the public, alliance and whisper channels
 */
public class ChatViewController extends ViewController implements PooledEventHandler, EventHandler, TextInputListener {
	/**
	 * Cap on rows in logsGroup. Once the cap is reached, addMessage removes the oldest row before
	 * adding the new one, so the count stays at this value.
	 */
	private static int maxMessageCount = 100;
	/**
	 * Signed-in player, read from the session in setup. It is used to tell own messages from
	 * others and to fill the member side of shared battle reports.
	 */
	PlayerState player;
	/**
	 * Identifier for chat target, e.g., player id, to attach to
	 */
	private int targetId;
	/**
	 * Name of the chat target
	 */
	private String targetName;
	/**
	 * Type of chat, e.g., alliance, public, etc.
	 */
	private ChatChannel chatType;
	/**
	 * Text field for user input
	 */
	private HintTextField inputField;
	/**
	 * Group that holds the rows. Each new row gets a larger y than the previous ones, and the
	 * group's height grows with every row so the scroll range follows.
	 */
	private Group logsGroup;
	/**
	 * Taken as the grandparent of logsGroup, so the layout must nest the container exactly two
	 * levels inside the scroll pane or the cast in viewLoaded fails.
	 */
	private ScrollPane scrollPane;
	/**
	 * Chat logs container
	 */
	private GroupNode chatLogsView;
	/**
	 * Action attached to the view in viewLoaded. buildRow registers each sender row's time label
	 * with it, and addMessage unregisters the label of any row it trims.
	 */
	private PendingMailUpdater timeUpdater;

	/**
	 * Newest sentTime among the rows added so far. It only grows, and it is saved as the read mark
	 * for whisper and alliance channels.
	 */
	private int lastSeenTime;
	/**
	 * Both listeners are created once per controller and attached to their buttons in viewLoaded.
	 */
	private ClickDetectListener banListListener = new BanListClickListener(this);
	private ClickDetectListener sendListener = new SendClickListener(this);

	// A channel is required, so open or setup must be used instead
	@Override
	public void init(ViewKey view) {
		throw new PlainException();
	}

	/**
	 * Load the chat screen for given channel
	 *
	 * @param view
	 * @param chat
	 */
	public void open(ViewKey view, ChatChannel chat) {
		// The zero target id and null name are read only on the whisper paths, so this entry suits
		// the public and alliance channels.
		this.setup(view, chat, 0, null);
	}

	/**
	 * Setup the chat view
	 *
	 * @param view
	 * @param chat
	 * @param targetId
	 * @param targetName
	 */
	public void setup(ViewKey view, ChatChannel chat, int targetId, String targetName) {
		// Calls the base init directly, because this class's own init override always throws.
		super.init(view);
		player = GameContext.getSession().getPlayer();
		this.chatType = chat;
		this.targetId = targetId;
		this.targetName = targetName;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);
		// For whispers the view model's height is set to 0 before the layout is built; other
		// channels keep the template height.
		if (chatType == ChatChannel.WHISPER) getViewModel().height = 0;
		// Kept as the template node that buildRow passes as parent to each row's buildView.
		chatLogsView = view.findNodeOfType("chatLogsContainer", GroupNode.class);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		// Must exist before the log replay below, because buildRow registers each row's time label
		// with it.
		timeUpdater = new PendingMailUpdater(this);
		getView().addAction(timeUpdater);

		// Input field
		inputField = (HintTextField) getView().findActor("inputMessage");
		inputField.setInputHandler(this);
		// If the chat server is down at load, the field starts in the same disabled look that
		// showConnecting applies; a later ChatServerConnected event restores it.
		if (GameContext.getChat().isDisconnected()) {
			inputField.setColor(1, 1, 1, 0.5f);
			inputField.setTouchable(Touchable.disabled);
			inputField.setHint(Localizer.translate("ui", "chat.server.connecting"));
		}

		logsGroup = (Group) getView().findActor("chatLogsContainer");
		scrollPane = (ScrollPane) logsGroup.getParent().getParent();
		// With smooth scrolling off, setScrollPercentY jumps straight to the target position
		// instead of easing toward it.
		scrollPane.setSmoothScrolling(false);

		getView().findActor("sendButton").addListener(sendListener);
		getView().findActor("banUserListButton").addListener(banListListener);

		// Replays the stored log through addMessage, so the row cap and the read mark apply to
		// history as well as to live messages.
		ArrayList<ChatMessage> messages = loadMessages();
		for (ChatMessage message : messages) {
			addMessage(message);
		}

		scrollToBottom();
	}

	/**
	 * Saves lastSeenTime as the read mark for the current whisper target or for the alliance
	 * channel; public chat keeps no mark. It runs once per added message, so replaying a
	 * 100-message log writes the preference 100 times.
	 */
	private void updateReadState() {
		if (chatType == ChatChannel.WHISPER) {
			GameContext.getPreferences().getMailPrefs().saveWhisperTime(targetId, lastSeenTime);
		} else if (chatType == ChatChannel.ALLIANCE) {
			GameContext.getPreferences().getMailPrefs().saveAllianceTime(lastSeenTime);
		}
	}

	/**
	 * Add a chat message to the chat logs
	 *
	 * @param message
	 */
	@SuppressWarnings("unchecked")
	private void addMessage(ChatMessage message) {
		// Math.max keeps the mark from moving back when messages arrive out of order. For example,
		// a mark of 500 and a message sent at 480 leaves the mark at 500.
		lastSeenTime = Math.max(lastSeenTime, message.sentTime);
		updateReadState();
		// Own messages use the "mine" template and are pushed to the right edge below.
		boolean self = player.getId() == message.fromId;
		Group messageGroup = buildRow(message, self, chatLogsView);
		// The gap scales with the screen scale; at scale 1.5 rows sit 12 units apart.
		float messageGap = GameScale.getScale() * 8;

		// The oldest row is child 0, the one with the lowest y, and it is removed before the new
		// row is added.
		if (logsGroup.getChildren().size >= maxMessageCount) {
			Actor actor = logsGroup.getChildren().get(0);
			TextLabel timeLabel = (TextLabel) ((Group) actor).findActor("time");
			timeUpdater.unregister(timeLabel);
			// Every remaining row shifts down by the removed row's height plus one gap, and the
			// group shrinks by the same amount. At scale 1, trimming a 60-high row frees 68 units.
			float removedHeight = actor.getHeight() + messageGap;
			logsGroup.removeActor(actor);
			for (Actor child : logsGroup.getChildren()) {
				child.setY(child.getY() - removedHeight);
			}
			logsGroup.setHeight(logsGroup.getHeight() - removedHeight);
		}

		// Shared battle reports are centred, and own messages are aligned to the right edge. Other
		// rows keep the x that buildView gave them.
		if (message.getChannel() == ChannelType.SHARE_BATTLE_REPORT) {
			messageGroup.setX((logsGroup.getWidth() - messageGroup.getWidth()) / 2);
		} else {
			if (self) {
				messageGroup.setX(logsGroup.getWidth() - messageGroup.getWidth());
			}
		}
		// The new row sits one gap above the current height, and the height then grows by the gap
		// plus the row height. For example, height 300, gap 8 and a 50-high row give y 308 and a
		// new height of 358.
		messageGroup.setY(logsGroup.getHeight() + messageGap);
		logsGroup.setHeight(logsGroup.getHeight() + messageGap + messageGroup.getHeight());
		logsGroup.addActor(messageGroup);
		UiLoader.scrollIntoView(logsGroup);
	}

	/**
	 * Find chat style template for given ChatMessage
	 *
	 * @param message
	 * @param self true or false
	 * @return String e.g., chat_notice, chat_alliance_mine, chat_alliance_yours, chat_whisper_mine,
	 * chat_whisper_yours
	 */
	private String getChatTemplate(ChatMessage message, boolean self) {
		// Only templates that show a sender use the mine/yours suffix. Notice, gacha, equipment,
		// alliance notice and shared report each use one layout for both sides.
		String style = self ? "mine" : "yours";
		String template;
		switch (message.getChannel()) {
			case MONSTER_OCCUPATION:
				template = String.format("chat/chat_support_monster_occupation_%s", style);
				break;
			case ALL:
				template = String.format("chat/chat_all_%s", style);
				break;
			case NOTICE:
				template = String.format("chat/chat_notice");
				break;
			case GACHA:
			case EQUIPMENT:
				// Gacha message doesn't have sender information
				template = String.format("chat/chat_gacha");
				break;
			case ALLIANCE:
				template = String.format("chat/chat_alliance_%s", style);
				break;
			case ALLIANCE_NOTICE:
				// Alliance notice message doesn't have sender information
				template = String.format("chat/chat_gacha");
				break;
			case REQUEST_RESOURCE:
			case REQUEST_TROOPS:
				template = String.format("chat/chat_support_request_%s", style);
				break;
			case RESPONSE_RESOURCE:
			case RESPONSE_TROOPS:
				template = String.format("chat/chat_support_response_%s", style);
				break;
			case WHISPER:
				template = String.format("chat/chat_whisper_%s", style);
				break;
			case SHARE_BATTLE_REPORT:
				template = "chat/chat_share";
				break;
			default:
				// Any channel not listed throws, so a channel type needs a case here before its
				// messages can be shown.
				throw new UncheckedException("invalid Chat Type");
		}
		return template;
	}

	/**
	 * Inserts a title badge into the sender info panel and makes room for it. The panel's
	 * children, every other template child except the frame, and the template itself all move or
	 * grow by the badge height plus 4; a 30-high badge shifts everything 34 units. It edits
	 * template nodes, so it must run before buildView.
	 */
	private void applyWonderTitle(UiNode chatTemplate, int titleId) {
		Item item = Item.getItem(titleId);
		UiNode titleGroup = UiLoader.loadUiGroup("chat/wonderTitleBadge.json");
		titleGroup.findImageNode("titleIcon").file = item.getMarkIconPath();
		titleGroup.findTextNode("titleName").text = item.getName();
		UiNode senderInfo = chatTemplate.findNode("senderInfo");
		for (UiNode senderNode : senderInfo.children) {
			senderNode.y += (titleGroup.height + 4);
		}

		senderInfo.height += (titleGroup.height + 4);
		senderInfo.addChild(titleGroup);
		for (UiNode node : chatTemplate.children) {
			// The frame is skipped because buildRow later sizes it to the whole row. senderInfo is
			// skipped because it grows rather than moves.
			if (node.name.equals("chatLogFrame") || node.name.equals("senderInfo"))
				continue;
			node.y += (titleGroup.height + 4);
		}

		chatTemplate.height += (titleGroup.height + 4);
	}

	/**
	 * Builds row for given ChatMessage and chat formatting.
	 *
	 * @param message
	 * @param self    true if display name of self in the view.
	 * @param parent
	 * @return row
	 */
	@SuppressWarnings("unchecked")
	private Group buildRow(ChatMessage message, boolean self, UiNode parent) {
		// The flags below are derived once from the channel. They decide which template parts are
		// filled, which actors get listeners and how the row height is computed.
		ViewSpec chatTemplate = UiLoader.loadUiView(getChatTemplate(message, self));
		// Sender fields are filled only for channels with a player behind them.
		boolean hasSender = message.getChannel() != ChannelType.NOTICE &&
				message.getChannel() != ChannelType.GACHA &&
				message.getChannel() != ChannelType.EQUIPMENT &&
				message.getChannel() != ChannelType.SHARE_BATTLE_REPORT &&
				message.getChannel() != ChannelType.ALLIANCE_NOTICE;
		boolean supportRequest = message.getChannel() == ChannelType.REQUEST_TROOPS ||
				message.getChannel() == ChannelType.REQUEST_RESOURCE;
		boolean monsterOccupation = message.getChannel() == ChannelType.MONSTER_OCCUPATION;
		boolean supportButton = message.getChannel() == ChannelType.REQUEST_TROOPS ||
				message.getChannel() == ChannelType.REQUEST_RESOURCE ||
				message.getChannel() == ChannelType.MONSTER_OCCUPATION;
		boolean supportResponse = message.getChannel() == ChannelType.RESPONSE_TROOPS ||
				message.getChannel() == ChannelType.RESPONSE_RESOURCE;
		// The role icon is set for alliance chat and for all support and occupation messages. Such
		// messages must carry a "role" extra, because MemberRole.valueOf throws on a missing or
		// unknown name.
		boolean hasAlliance = message.getChannel() == ChannelType.ALLIANCE || supportResponse || supportRequest || monsterOccupation;
		boolean isSharedBattleReport = message.getChannel() == ChannelType.SHARE_BATTLE_REPORT;
		// serial stays -1 unless an alliance notice yields an id from its first formatted
		// argument, which must then parse as an integer. NoticeClickListener receives it, and the
		// extra-data image shows only when serial is above 0.
		int serial = -1;
		if (message.getChannel() == ChannelType.ALLIANCE_NOTICE) {
			AllianceNoticeType noticeType = AllianceNoticeType.fromString(message.getExtra("noticeType"));
			String[] args = ChatFormatter.buildArgs(message);
			switch (noticeType) {
				case JOIN:
					serial = Integer.valueOf(args[0]);
				case UNDER_ATTACK:
					serial = Integer.valueOf(args[0]);
				default:
					break;
			}

			chatTemplate.findImageNode("extraData").visible = serial > 0;
		}

		chatTemplate.findTextNode("message").setText(ChatFormatter.formatMessage(message));
		// Only system channels render HTML in the message text.
		chatTemplate.findTextNode("message").allowHtml = message.getChannel().isSystemChannel();
		if (hasSender) {
			chatTemplate.findTextNode("playerName").setText(message.fromName);
			chatTemplate.findTextNode("time").setText(TimeFormatter.formatTime(message.sentTime));
			if (message.fromAlliance != null) {
				chatTemplate.findTextNode("allianceName").setText(String.format("[%s]", message.fromAlliance));
			}

			if (hasAlliance) {
				MemberRole role = MemberRole.valueOf(message.getExtra("role"));
				chatTemplate.findImageNode("allianceRoleIcon").file = role.getIconPath();
			}

			// The displayed number comes from VipLevel.getDisplayLevel, while the badge image
			// switches on the raw level: below 11 uses the first icon, and 11 or above uses the
			// second.
			chatTemplate.findTextNode("vipLevel").setText(String.valueOf(VipLevel.getDisplayLevel(message.vipLevel)));

			if (message.vipLevel < 11) {
				chatTemplate.findImageNode("vipIcon").file = "images_ext/icon/mark_chat_vip001.png";
			} else {
				chatTemplate.findImageNode("vipIcon").file = "images_ext/icon/mark_chat_vip002.png";
			}
		}

		if (message.getIntExtra("titleID") > 0) {
			// adjust message sender info panel to accommodate the wonder title
			applyWonderTitle(chatTemplate, message.getIntExtra("titleID"));
		}

		// Shared reports fill two sides: the member side from the sender name and the viewing
		// player's own alliance, and the opponent side from extras. The viewing player's alliance
		// is dereferenced here, so they must belong to one.
		if (isSharedBattleReport) {
			chatTemplate.findTextNode("playerName").setText(message.fromName);
			chatTemplate.findTextNode("member").setText(message.fromName);
			chatTemplate.findTextNode("memberAlliance").setText(player.getAlliance().getAlliance().getName());
			chatTemplate.findImageNode("memberBadgeImage").file = AllianceBadge.getById(player.getAlliance().getAlliance().getBadgeID()).getNationalFlagPath();
			chatTemplate.findTextNode("opponent").setText(message.getExtra("oppName"));
			String oppAlliance = message.getExtra("oppAlliance");
			// Without an opponent alliance, the whole opponent alliance group is removed instead
			// of being left blank. When one is present, "oppBadgeID" must parse as an integer.
			if (oppAlliance != null && oppAlliance.length() > 0) {
				chatTemplate.findTextNode("opponentAlliance").setText(oppAlliance);
				chatTemplate.findImageNode("opponentBadgeImage").file = AllianceBadge.getById((Integer.valueOf(message.getExtra("oppBadgeID")))).getNationalFlagPath();
			} else {
				chatTemplate.removeNode("opponentAllianceGroup");
			}

			// The watch button gets a listener built from the session's server id, the sender id
			// and the "mailID" extra.
			chatTemplate.findActorNode("watch").eventListener = new SharedMailClickListener(this, GameContext.getSession().getServerId(), message.fromId, message.getIntExtra("mailID"));
		}

		// Template edits end here; the steps below work on the built actors.
		View row = chatTemplate.buildView(parent);
		TextLabel message1 = (TextLabel) row.findActor("message");
		// h starts as the message text's rendered height and is the amount the row grows by below.
		float h = message1.getImageHeight();
		if (supportButton) {
			Button btnSupport = (Button) row.findActor("supportButton");
			// When the text is shorter than the support button, the label moves up by the
			// difference and h becomes the button height. For example, text 20 and button 44 raise
			// the label by 24 and add 44 to the row.
			if (h < btnSupport.getHeight()) {
				message1.setY(message1.getY() + (btnSupport.getHeight() - h));
				h = btnSupport.getHeight();
			}

			if (supportRequest) {
				// A player's own request gets a disabled button and no listener, so nobody can
				// answer their own request.
				btnSupport.setDisabled(message.fromId == player.getId());
				if (!btnSupport.isDisabled()) {
					btnSupport.addListener(new ResourceRequestClickListener(this, message));
				}
			}
			// Occupation buttons get a coordinate listener without any own-message check.
			if (monsterOccupation) {
				btnSupport.addListener(new CoordinateListener(this, message));
			}
		}

		if (hasSender) {
			Actor allianceName = row.findActor("allianceName");
			TextLabel playerName = (TextLabel) row.findActor("playerName");
			// Places the alliance name right after the player name by shifting it by the name's
			// rendered width.
			float x = allianceName.getX();
			allianceName.setX(x + playerName.getImageWidth());

			// Setup time indicator. The text label will be updated time
			TextLabel timeIndicator = (TextLabel) row.findActor("time");
			timeUpdater.register(message, timeIndicator);
		}

		// Shared battle reports keep their template height; every other row grows by h.
		if (!isSharedBattleReport) {
			row.setHeight(row.getHeight() + h);
		}
		// The frame is resized after the growth so it covers the final row height.
		row.findActor("chatLogFrame").setHeight(row.getHeight());
		if (row.findActor("icon") != null) {
		}

		// y is reset to 0 here; addMessage later sets the real position.
		row.setY(0);
		// Every row, with or without a sender, gets a NoticeClickListener carrying its message and
		// serial.
		row.addListener(new NoticeClickListener(this, message, serial));

		return row;
	}

	@Override
	public void create() {
		super.create();

		// getLogEvent reads chatType, so setup must run before create. destroy removes the same
		// four subscriptions.
		GameContext.getEventDispatcher().subscribe(this, getLogEvent());
		GameContext.getEventDispatcher().subscribe(this, GameEvent.ChatHistoryUpdated);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.ChatServerConnected);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.ChatServerDisconnected);
	}

	@Override
	public void destroy() {
		super.destroy();

		GameContext.getEventDispatcher().unsubscribe(this, getLogEvent());
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.ChatHistoryUpdated);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.ChatServerConnected);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.ChatServerDisconnected);
	}

	/**
	 * Pushes a new whisper screen for the message's sender, using the same chat room layout key.
	 */
	private void openWhisperTo(ChatMessage message) {
		ChatViewController chat = new ChatViewController();
		chat.setup(new ViewKey("chat/chatRoomViewController"), ChatChannel.WHISPER, message.fromId, message.fromName);
		getTransitionHandler().push(chat);
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		switch (event.getType()) {
			case PLAYER_INFO_CLICKED:
				int playerId = (Integer) event.getData();
//			    fetch the latest player information, then open the player screen
				GameContext.getSession().getChat().fetchUserAppearance(playerId, new PlayerInfoResponseHandler(this, this));
				break;
			case WHISPER_CLICKED:
				openWhisperTo((ChatMessage) event.getData());
				break;
			case MAIL_CLICKED:
//			    open mail sending screen
				MailComposeController mailWriteViewController = new MailComposeController();
				mailWriteViewController.init(new ViewKey("mail/mailWriteViewController"));
				mailWriteViewController.setPresetReceiver(((ChatMessage) event.getData()).fromName);
				getTransitionHandler().push(mailWriteViewController);
				break;
			case BAN_CLICKED:
				ChatMessage message = (ChatMessage) event.getData();
				// Acts as a toggle: a sender already in the blocked-users map is unbanned,
				// otherwise they are blocked, and a matching toast is shown either way.
				if (player.getPreferences().getBlockedUsers().keySet().contains(message.fromId)) {
					GameContext.getSession().getChat().unban(message.fromId);
					ToastPopup.show(Localizer.translate("ui", "chat.unban.message", message.fromName));
				} else {
					GameContext.getSession().getChat().blockUser(message.fromId, message.fromName);
					ToastPopup.show(Localizer.translate("ui", "chat.ban.message", message.fromName));
				}
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(GameEvent event, Object data) {
		if (event == getLogEvent()) {
			ChatMessage message = (ChatMessage) data;
			// ignore whispers that don't belong to the conversation with the current target
            if (event == GameEvent.WhisperChatLogReceived && message.fromId != targetId && message.target != targetId) {
				return;
			}
			// Read before adding, since the new row changes the scroll range. The view only
			// follows new rows when it was at scroll percent 0 or had nothing to scroll.
			boolean atBottom = scrollPane.getScrollPercentY() == 0f || scrollPane.getMaxY() == 0;
			addMessage(message);
			if (atBottom) {
				scrollToBottom();
			}
		} else {
			switch (event) {
				case ChatServerConnected:
					showConnected();
					break;
				case ChatServerDisconnected:
					showConnecting();
					break;
			}
		}
	}

	/**
	 * Disabled look: half alpha, touch off and the connecting hint, the same as viewLoaded applies
	 * when the server starts disconnected.
	 */
	private void showConnecting() {
		inputField.setColor(1, 1, 1, 0.5f);
		inputField.setTouchable(Touchable.disabled);
		inputField.setHint(Localizer.translate("ui", "chat.server.connecting"));
	}

	/**
	 * Restores full alpha, touch input and the normal chat hint.
	 */
	private void showConnected() {
		inputField.setColor(1, 1, 1, 1);
		inputField.setTouchable(Touchable.enabled);
		inputField.setHint(Localizer.translate("ui", "textField.hint.chatMessage"));
	}

	@Override
	public void onResult(HintTextField tf) {
	}

	/**
	 * layout runs first so the scroll range includes rows just added. Without it, percent 0 would
	 * be computed against the old range.
	 */
	private void scrollToBottom() {
		scrollPane.layout();
		scrollPane.setScrollPercentY(0);
	}

	/**
	 * Returns the stored log for this channel, which viewLoaded iterates directly. Any other
	 * channel value gets a new empty list.
	 */
	private ArrayList<ChatMessage> loadMessages() {
		ArrayList<ChatMessage> messageList;
		switch (chatType) {
			case PUBLIC:
				messageList = GameContext.getChat().getPublicLog();
				break;
			case ALLIANCE:
				messageList = GameContext.getChat().getAllianceLog();
				break;
			case WHISPER:
				messageList = GameContext.getChat().getWhisperLog(targetId);
				break;
			default:
				messageList = new ArrayList<ChatMessage>();
				break;
		}
		return messageList;
	}

	/**
	 * Maps the channel to the event that announces a new log entry. Any other channel value
	 * returns null.
	 */
	private GameEvent getLogEvent() {
		GameEvent event = null;
		switch (chatType) {
			case PUBLIC:
				event = GameEvent.PublicChatLogReceived;
				break;
			case ALLIANCE:
				event = GameEvent.AllianceChatLogReceived;
				break;
			case WHISPER:
				event = GameEvent.WhisperChatLogReceived;
				break;
		}
		return event;
	}

	final void sendInput() {
		String input = inputField.getTextString();
		if (input.startsWith("@")) {
			int space = input.indexOf(' ');
			if (space == -1) {
				return;
			}
			String target = input.substring(1, space);
			String message = input.substring(space + 1, input.length());
			GameContext.getChat().sendWhisper(message, 0, target);
		} else {
			sendMessage(input);
		}
		inputField.setText("");
	}

	/**
	 * Send input typed to the proper destination retaining string from input field
	 *
	 * @param input
	 */
	private void sendMessage(String input) {
		// Null or empty input is dropped without sending, but sendInput still clears the field
		// afterward.
		if (input == null || input.length() == 0) return;
		switch (chatType) {
			case PUBLIC:
				GameContext.getChat().sendPublicMessage(input);
				break;
			case ALLIANCE:
				GameContext.getChat().sendAllianceMessage(input);
				break;
			case WHISPER:
				GameContext.getChat().sendWhisper(input, targetId, targetName);
				break;
		}
	}

	@Override
	public String getViewName() {
		// Whisper screens are titled with the target name; the other channels use the translated
		// chat title.
		return chatType == ChatChannel.WHISPER ? targetName : Localizer.translate("ui", "navigation.chat");
	}
}
