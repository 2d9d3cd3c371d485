/*
 * Holds the client's chat state: it connects to a Pusher server, subscribes the public, private
 * and alliance channels, and sorts incoming messages into bounded logs. Listener classes parse
 * each event's JSON and post it through runOnMainThread, so handleMessage and the logs are changed
 * on the libGDX main loop. setUser and setApiKey must be called before start, which connects,
 * subscribes and then requests history; HistoryLoader replays that history through handleMessage
 * without notifications. Outgoing messages are echoed locally through the same path before the
 * server call.
 */
package com.belrivio.badger.chat2;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class ChatManager {
	
	/**
	 * One instance for the manager's whole life, because disconnect unbinds exactly this object
	 * from the old connection.
	 */
	private ConnectionEventListener connectionListener = new ChatConnectionListener(this);

	private Pusher pusher;
	private String apiKey;
	private PlayerState user;

	/**
	 * Id of the alliance whose presence channel is subscribed, 0 when none.
	 */
	private int allianceId;

	/**
	 * Whisper conversations keyed by the other player's id; entries are created on demand by
	 * getWhisperLog.
	 */
	private HashMap<Integer, ArrayList<ChatMessage>> whisperLogs = new HashMap<Integer, ArrayList<ChatMessage>>();
	private ArrayList<ChatMessage> publicLog = new ArrayList<ChatMessage>();
	private ArrayList<ChatMessage> allianceLog = new ArrayList<ChatMessage>();
	/**
	 * At most two messages, newest sentTime first, kept by addRecentWhisper.
	 */
	private ArrayList<ChatMessage> recentWhispers = new ArrayList<ChatMessage>();
	/**
	 * Upper bound for each log; trimLog drops the earliest entries beyond it.
	 */
	private static int maxLogSize = 30;

	public void setUser(PlayerState user) { this.user = user; }
	public void setApiKey(String key) { this.apiKey = key; }

	/**
	 * Channel authorization goes through SyncChatRequester, which blocks on a server call.
	 * Encryption is on unless the config names a chat server, in which case host and websocket
	 * port are taken from it and encryption is turned off.
	 */
	private PusherOptions createOptions() {
		if (apiKey == null) { throw new UncheckedException("Pusher api key is null"); }

		SyncChatRequester requester = new SyncChatRequester();
		PusherOptions options = new PusherOptions();
		options.setAuthorizer(requester);
		options.setEncrypted(true);
		com.belrivio.badger.config.ServerAddress chatServer = GameContext.getConfig().getChat();
		if (chatServer != null) {
			options.setHost(chatServer.getAddress());
			options.setWsPort(chatServer.getPort());
			options.setEncrypted(false);
		}
		return options;
	}

	/**
	 * Calls disconnect first so any existing connection is torn down before pusher is replaced;
	 * connectionListener is bound for every state.
	 */
	private void connect() {
		if (user == null) { throw new UncheckedException("Not assigned user"); }
	
		disconnect();
		PusherOptions options = createOptions();
		pusher = new Pusher(apiKey, options);
		pusher.connect(connectionListener, ConnectionState.ALL);
	}

	/**
	 * connect must run first because the subscribe methods dereference pusher; it also resets
	 * allianceId to 0 via disconnect, so subscribeAlliance does not skip.
	 */
	public void start() {
		connect();

		subscribePublicChannel();
		subscribePrivateChannel();
		subscribeAlliance();

		loadHistory();
	}

	public void stop() { 
		disconnect();
		clearLogs();
	}

	/**
	 * Swaps connectionListener for a ConnectionStateListener on the old instance, so its drop
	 * never reaches DisconnectedNotifier and restarts chat. Does nothing, and dispatches nothing,
	 * when pusher is already null.
	 */
	public void disconnect() {
		if (pusher != null) {
			pusher.getConnection().unbind(ConnectionState.ALL, connectionListener);
			pusher.getConnection().bind(ConnectionState.ALL, new ConnectionStateListener(this, pusher));
			allianceId = 0;
			pusher.disconnect();
			pusher = null;

			GameContext.getEventDispatcher().dispatch(GameEvent.ChatServerDisconnected);
		}
	}

	/**
	 * True before the first connect, after disconnect, and while the connection is in any state
	 * other than CONNECTED.
	 */
	public boolean isDisconnected() { return pusher == null || pusher.getConnection().getState() != ConnectionState.CONNECTED; }

	public ArrayList<ChatMessage> getPublicLog() { return publicLog; }
	public ArrayList<ChatMessage> getAllianceLog() { return allianceLog; }
	public ArrayList<ChatMessage> getRecentWhispers() { return recentWhispers; }

	public Set<Integer> getWhisperUserIds() { return whisperLogs.keySet(); }

	/**
	 * Looking up an unknown id stores an empty list, so the id then appears in getWhisperUserIds.
	 */
	public ArrayList<ChatMessage> getWhisperLog(int userId) {
		ArrayList<ChatMessage> log = whisperLogs.get(userId);
		if (log == null) {
			log = new ArrayList<ChatMessage>();
			whisperLogs.put(userId, log);
		}
		return log;
	}

	/**
	 * For each conversation, compares the sentTime of the last appended message with the stored
	 * read time for that id; strictly newer counts. Example: last sentTime 1200, stored 1100 gives
	 * true; stored 1200 gives no unread for that id.
	 */
	public boolean hasUnreadWhispers() {
		for (int id : getWhisperUserIds()) {
			ArrayList<ChatMessage> whisperLog = getWhisperLog(id);
			if (whisperLog.size() == 0) { continue; }

			int lastReadTime = GameContext.getPreferences().getMailPrefs().loadWhisperTime(id);
			if (whisperLog.get(whisperLog.size() - 1).sentTime > lastReadTime) {
				return true;
			}
		}
		return false;
	}

	final void clearLogs() {
		publicLog.clear();
		whisperLogs.clear();
		allianceLog.clear();
		recentWhispers.clear();
	}

	private void loadHistory() {
		GameContext.getServerApi().loadChatHistory(new HistoryLoader(this));
	}

	private void subscribePublicChannel() {
		// Example: server id 7 gives "public-7"; both "chat" and "notice" events go through the
		// same parse and post path.
		String publicChannel = String.format(Locale.ROOT, "public-%d", GameContext.getSession().getServerId());
		Channel channel = pusher.subscribe(publicChannel);
		channel.bind("chat", new PublicChatListener(this));
		channel.bind("notice", new NoticeListener(this));
	}

	private void subscribePrivateChannel() {
		// The "private-" prefix goes with subscribePrivate, so subscribing triggers authorization
		// through the requester.
		String privateChannel = "private-user-" + user.getId();
		pusher.subscribePrivate(privateChannel, new EmptyPrivateChannelListener()).bind("chat", new PrivateChatListener(this));
	}

	public void unsubscribeAlliance() {
		if (pusher == null) { return; }

		// The name is built from the user's current alliance id, not the stored allianceId;
		// exceptions from unsubscribe are swallowed.
		String allianceChannel = String.format(Locale.ROOT, "presence-%d-alliance-%d", GameContext.getSession().getServerId(), user.getAlliance().getAllianceId());
		try {
			pusher.unsubscribe(allianceChannel);
		} catch (Exception exeption) { }

		allianceLog.clear();
		// Reset so a later subscribeAlliance does not skip as already subscribed.
		allianceId = 0;
	}

	/**
	 * Returns early when disconnected, when the user has no alliance, or when that alliance id is
	 * already subscribed. Example: server 3, alliance 42 gives "presence-3-alliance-42".
	 */
	public void subscribeAlliance() {
		if (pusher == null) { return; }
		if (!user.getAlliance().hasAlliance()) { return; }
		if (allianceId == user.getAlliance().getAllianceId()) { return; }

		try {
			String allianceChannel = String.format(Locale.ROOT, "presence-%d-alliance-%d", GameContext.getSession().getServerId(), user.getAlliance().getAllianceId());
			PresenceChannel channel = pusher.subscribePresence(allianceChannel, new EmptyPresenceListener());
			// Set only after subscribePresence returns; if it throws, the exception is swallowed
			// and allianceId keeps its old value.
			allianceId = user.getAlliance().getAllianceId();
			channel.bind("chat", new AllianceChatListener(this));
			channel.bind("game", new AllianceGameListener(this));
		}catch (Exception exception) { }
	}

	/**
	 * Any deserialization failure yields null, which handleMessage ignores.
	 */
	final ChatMessage parseMessage(String data) {
		ChatMessage message = null;
		try {
			message = JsonSerializer.fromJson(data, ChatMessage.class);
		}catch (Exception ex) { }
		return message;
	}

	/**
	 * Removes from the front, so the earliest appended entries go first; with 31 entries, index 0
	 * is removed once.
	 */
	private void trimLog(ArrayList<ChatMessage> log) {
		while (log.size() > maxLogSize) {
			log.remove(0);
		}
	}

	/**
	 * Keeps two messages ordered by sentTime. Trace: list [50, 40] with new 45 fails the first
	 * test, passes the second, drops 40 and appends, giving [50, 45]; a new 30 passes neither test
	 * and is not kept. A tie with an entry does not count as newer.
	 */
	private void addRecentWhisper(ChatMessage message) {
		if (recentWhispers.size() >= 2) {
			if (recentWhispers.get(0).sentTime < message.sentTime) {
				recentWhispers.remove(1);
				recentWhispers.add(0, message);
			}
			else if (recentWhispers.get(1).sentTime < message.sentTime) {
				recentWhispers.remove(1);
				recentWhispers.add(message);
			}
		} else {
			if (recentWhispers.size() == 0) {
				recentWhispers.add(message);
			}
			else if (recentWhispers.get(0).sentTime < message.sentTime) {
				recentWhispers.add(0, message);
			}
			else {
				recentWhispers.add(message);
			}
		}
	}

	private void addPublicMessage(ChatMessage message, boolean notify) {
		publicLog.add(message);
		trimLog(publicLog);
		if (notify) {
			GameContext.getEventDispatcher().dispatch(GameEvent.PublicChatLogReceived, message);
		}
	}

	private void addAllianceMessage(ChatMessage message, boolean notify) {
		allianceLog.add(message);
		trimLog(allianceLog);
		if (notify) {
			GameContext.getEventDispatcher().dispatch(GameEvent.AllianceChatLogReceived, message);
		}
	}

	private void addWhisperMessage(ChatMessage message, boolean notify) {
		// Example: user 5 receiving from 9 gives 9, user 5 sending to 9 gives 9, and a message not
		// involving user 5 gives 0 and is dropped.
		int counterpartId = message.target == user.getId() ? message.fromId : message.fromId == user.getId() ? message.target : 0;
		if (counterpartId > 0 && !user.getPreferences().isBlocked(counterpartId)) {
			getWhisperLog(counterpartId).add(message);
			trimLog(getWhisperLog(counterpartId));
			if (notify) {
				GameContext.getEventDispatcher().dispatch(GameEvent.WhisperChatLogReceived, message);
			}
		}
	}

	final void handleMessage(ChatMessage message, boolean notify) {
		// Null and blocked senders are dropped before anything else; every remaining message,
		// whatever its type, reaches addRecentWhisper.
		if (message == null || user.getPreferences().isBlocked(message.fromId)) { return; }

		addRecentWhisper(message);
		
		if (message.isPublic()) {
			addPublicMessage(message, notify);
		}
		else if (message.isAlliance()) {
			addAllianceMessage(message, notify);
		}
		else if (message.isWhisper()) {
			addWhisperMessage(message, notify);
		}
	}

	/**
	 * Handles the message on the game's main loop.
	 */
	final void runOnMainThread(final ChatMessage message) {
		// The message may be null; the check happens later in handleMessage on the main loop.
		Gdx.app.postRunnable(new MessageDispatcher(this, message));
	}

	public void sendPublicMessage(String text) {
		// Throws when the user's count is below the account's chat mute limit.
		if (user.getCount() < user.getAccount().getChatMuteLimit()) {
			throw ErrorCode.CHAT_MUTE_USER.toException();
		}
		// Texts of exactly 150 characters pass; 151 throws.
		if (text.length() > 150) {
			throw ErrorCode.GENERAL_MESSAGE_LENGTH.toException();
		}
		runOnMainThread(ChatMessage.create(user, text));
		// Needs pusher to be non-null, so start must have run; the local echo is posted before the
		// server call is made.
		GameContext.getServerApi().sendPublicChat(text, pusher.getConnection().getSocketId());
	}

	public void sendAllianceMessage(String text) {
		if (!user.getAlliance().hasAlliance()) {
			throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
		}
		if (text.length() > 150) {
			throw ErrorCode.GENERAL_MESSAGE_LENGTH.toException();
		}
		runOnMainThread(ChatMessage.createWithRole(user, text));
		GameContext.getServerApi().sendAllianceChat(text, pusher.getConnection().getSocketId());
	}

	public void sendWhisper(String text, int targetId, String emojiName) {
		if (text.length() > 150) { throw ErrorCode.GENERAL_MESSAGE_LENGTH.toException(); }
		if (targetId == user.getId()) { throw ErrorCode.CHAT_CANNOT_WHISPER_MYSELF.toException(); }
		if (user.getPreferences().isBlocked(targetId)) { throw ErrorCode.CHAT_CANNOT_WHISPER_TO_BANNED_USER.toException(); }

		// A target of 0 skips the local echo but the whisper is still sent to the server.
		if (targetId != 0) {
			runOnMainThread(ChatMessage.createWhisper(user, text, targetId, emojiName));
		}
		GameContext.getServerApi().sendWhisper(text, targetId, emojiName);
	}
}
