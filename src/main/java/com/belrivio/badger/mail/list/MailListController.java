package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

/**
 * Lists the battle records of one mail; opening the list marks that mail read.
 */
public class MailListController extends ViewController {

	private BattleReportAdapter delegate;

	private VirtualList mailListView;

	Mail mailbox;
	ArrayList<BattleRecord> mails;
	PooledEventHandler listener;

	/**
	 * Must run before viewLoaded, which marks mailbox read.
	 */
	public void init(ViewKey key, Mail mailPlaceholder, PooledEventHandler listener) {
		super.init(key);

		mailbox = mailPlaceholder;
		mails = mailPlaceholder.getBattleBundle().getRecords();
		this.listener = listener;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);

		// The adapter is attached at the model stage; the actor with the same name is only fetched
		// in viewLoaded.
		DelegateNode mailListNode = (DelegateNode) view.findNodeOfType("mailListView", DelegateNode.class);
		delegate = new BattleReportAdapter(this);
		mailListNode.delegate = delegate;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		mailListView = (VirtualList) getView().findActor("mailListView");
		GameContext.getSession().getMail().markRead(mailbox);
	}

	@Override public String getViewName() {
		return Localizer.translate("ui", "navigation.mail");
	}

}
