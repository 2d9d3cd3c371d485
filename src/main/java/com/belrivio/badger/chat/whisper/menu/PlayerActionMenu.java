/*
 * Popup of actions on a whisper's sender: info, whisper, mail, and ban or unban. open stores the
 * message and the event tracker that the click listeners read, and records whether the sender is
 * blocked. onModelLoaded then wires one listener per button and labels the ban button from that
 * flag, so open must run before the model loads.
 */
package com.belrivio.badger.chat.whisper.menu;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerActionMenu extends ViewController {
	ChatMessage whisper;
	PooledEventHandler tracker;
	private boolean banned;

	@Override
	public void init(ViewKey viewKey) {
		// The plain init is refused; open calls super.init itself so the menu is never set up
		// without a message and tracker.
		throw new PlainException();
	}

	public void open(ViewKey key, ChatMessage whisper, PooledEventHandler tracker) {
		super.init(key);
		this.whisper = whisper;
		this.tracker = tracker;
		banned = GameContext.getSession().getPlayer().getPreferences().getBlockedUsers().keySet().contains(whisper.fromId);
	}

	@Override
	public void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);

		getViewModel().findGroupNode("backPlate").eventListener = new BackPlateClickListener(this);
		getViewModel().findActorNode("info").eventListener = new PlayerInfoClickListener(this);
		getViewModel().findActorNode("whisper").eventListener = new WhisperClickListener(this);
		getViewModel().findActorNode("mail").eventListener = new MailClickListener(this);
		TextButtonSpec banSpec = getViewModel().findActorNode("ban");
		banSpec.eventListener = new BanClickListener(this);
		banSpec.text = banned ? Localizer.translate("ui", "chat.unban")
							  : Localizer.translate("ui", "chat.info.ban");
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
	}
}
