/*
 * Lists one row per whisper partner with the newest message exchanged with them. The constructor
 * fills whispers (partner id to last message) and order, then sorts order with
 * WhisperTimeComparator, which reads that same map. Every row index goes through idAt into order
 * and then into the map, and clicking a row opens that partner's chat room.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.serialization.Censor;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class WhisperListAdapter extends ListAdapter {
	HashMap<Integer, ChatMessage> whispers;
	private ArrayList<Integer> order;
	final WhisperChatView owner;

	// Keeps the last message of every whisper partner, newest conversation first.
	public WhisperListAdapter(final WhisperChatView owner) {
		whispers = new HashMap<>();
		order = new ArrayList<>();
		this.owner = owner;

		for(int partnerId : GameContext.getChat().getWhisperUserIds()) {
			ArrayList<ChatMessage> messages = GameContext.getChat().getWhisperLog(partnerId);
			// Partners with an empty log get no row and are absent from both collections.
			if(messages.size() == 0) { continue; }
			ChatMessage lastMessage = messages.get(messages.size() - 1);

			order.add(partnerId);
			whispers.put(partnerId, lastMessage);
		}

		Collections.sort(order, new WhisperTimeComparator(this, owner));
	}

	@Override
	public int getCount() { return whispers.size(); }

	@Override
	public Object getItem(int index) { return getWhisper(index); }

	@Override
	public ViewSpec createCell(int index, Object element) { return UiLoader.loadUiView("chat/chatWhisperItem.json"); }

	@Override
	public void bindCell(ViewSpec view, int index, Object element) {
		ChatMessage last = (ChatMessage) element;
		String name;
		String alliance = null;
		String time;
		// If the local player sent the last message, the partner's name comes from the message's
		// name extra and no alliance is shown.
		if(last.fromId == owner.player.getId()){
			name = last.getExtra("name");
		} else {
			name = last.fromName;
			alliance = last.fromAlliance;
		}

		String str = alliance != null ? Localizer.translate("ui", "chat.whisper.partnerAlliance", name, alliance)
									  : Localizer.translate("ui", "chat.whisper.partner", name);

		view.findTextNode("playerName").setText(str);
		time = TimeFormatter.formatTime(last.sentTime);
		view.findTextNode("time").setText(time);

		// Previews keep at most 50 characters: an 80-character message shows its first 50 plus
		// "...", a 30-character one is unchanged, and censoring runs on the cut text.
		int len = Math.min(50, last.message.length());
		String text = last.message.substring(0, len);
		text = last.message.length() > 50 ? text + "..." : text;
		text = Censor.censor(text);
		view.findTextNode("message").setText(text);

		// A row counts as read when the stored whisper time for this partner is at least the
		// message time, and read rows are dimmed to 0.4 alpha.
		boolean isRead = GameContext.getPreferences().getMailPrefs().loadWhisperTime(idAt(index)) >= last.sentTime;
		if(isRead) {
			view.alpha = 0.4f;
		}
	}

	public ChatMessage getWhisper(int index) {
		int id = idAt(index);

		return whispers.get(id);
	}

	private int idAt(int index) { return order.get(index); }

	@Override
	public void onItemClick(View view, int index, Object element) {
		super.onItemClick(view, index, element);

		ChatMessage message = (ChatMessage) element;

		ChatViewController controller = new ChatViewController();

		// The chat partner is the message target when the local player sent it, otherwise the
		// sender.
		int targetId = message.fromId == owner.player.getId() ? message.target : message.fromId;
		String targetName = message.fromId == owner.player.getId() ? message.getExtra("name") : message.fromName;
		controller.setup(new ViewKey("chat/chatRoomViewController"), ChatChannel.WHISPER, targetId, targetName);

		owner.getTransitionHandler().push(controller);
	}

}
