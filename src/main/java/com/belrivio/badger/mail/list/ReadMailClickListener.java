/*
 * On click, sends a list-item-selected event to the owning controller's listener with the cell
 * position and mail captured at bind time. The same class serves both the content area and the
 * watch button.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class ReadMailClickListener extends ClickDetectListener {
	final MailListAdapter adapter;
	private int cellIndex;
	private Mail mail;

	public ReadMailClickListener(MailListAdapter adapter, int position, Mail mail) {
		this.adapter = adapter;
		this.cellIndex = position;
		this.mail = mail;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		PooledUiEvent.dispatch(adapter.owner.listener, UiEventType.LIST_ITEM_SELECTED, cellIndex, mail);
	}
}
