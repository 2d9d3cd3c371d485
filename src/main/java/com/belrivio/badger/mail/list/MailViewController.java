/*
 * Controls the mail list screen for one category. Open sets the category and the selection
 * listener, onModelLoaded attaches a MailListAdapter to the list node, and viewLoaded finds the
 * list widget that events and resume reset. The mails field is shared with the adapter and is
 * replaced from the session on open, on adapter creation and on resume. Mail events are subscribed
 * in create and dropped in handleBack.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class MailViewController extends ViewController implements EventHandler {
	MailCategory mailCategory;
	PooledEventHandler listener;
	private VirtualList mailListView;
	private MailListAdapter adapter;
	ArrayList<Mail> mails = new ArrayList<>();

	@Override
	public void init(ViewKey viewKey) {
		// Plain init always throws, so the controller can only be set up through open.
		throw new PlainException();
	}

	public void open(ViewKey viewKey, MailCategory mailCategory, PooledEventHandler listener) {
		super.init(viewKey);
		mails = GameContext.getSession().getMail().getMails(mailCategory);
		this.mailCategory = mailCategory;
		this.listener = listener;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		// Resume and onEvent call reset on this widget, so they rely on it being found here.
		mailListView = (VirtualList) getView().findActor("mailListView");
	}

	@Override
	public void resume() {
		super.resume();
		mails = GameContext.getSession().getMail().getMails(mailCategory);
		mailListView.reset();
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);
		DelegateNode listNode = view.findNodeOfType("mailListView", DelegateNode.class);
		adapter = new MailListAdapter(this);
		listNode.delegate = adapter;
	}

	@Override
	public void create() {
		// These subscriptions come before super.create, and handleBack removes the same five.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.MailRead);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.MailRemoved);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.MailCategoryRemoved);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.UnreadMailCountChanged);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.MailReceived);

		super.create();
	}

	@Override
	public boolean handleBack() {
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.MailRead);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.MailRemoved);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.MailCategoryRemoved);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.UnreadMailCountChanged);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.MailReceived);

		return super.handleBack();
	}

	@Override
	public void onEvent(GameEvent event, Object data) {
		switch (event) {
			case MailRead:
				// MailRead and MailRemoved carry a Mail, while MailReceived carries a
				// MailCategory. Each case resets the list only when the event concerns this
				// screen's mails or category.
				if (mails.contains(data)) {
					refreshIfContained((Mail) data);

					// After a read, the unread count for this category is announced to other
					// listeners.
					GameContext.getEventDispatcher().dispatch(GameEvent.UnreadMailCountChanged, mailCategory);
				}
				break;
			case MailReceived:
				if (((MailCategory) data) == mailCategory) {
					mailListView.reset();
				}
				break;
			case MailRemoved:
				if (((Mail) data).getCategory() == mailCategory) {
					mailListView.reset();
				}
				break;
		}
	}

	private void refreshIfContained(Mail mail) {
		int index = mails.indexOf(mail);
		if (index != -1) {
			mailListView.reset();
		}
	}

}
