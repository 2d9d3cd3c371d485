/*
 * Handles a click on one list cell. It looks up the cell view and item at its fixed index and
 * passes them to the list's adapter through onCellDetached, which the base adapter forwards to
 * onItemClick.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.View;

class CellClickListener extends ClickDetectListener {

	final VirtualList owner;
	private int index;

	public CellClickListener(VirtualList owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		View v = owner.cells[index];
		owner.adapter.onCellDetached(v, index, owner.adapter.getItem(index));
	}
}
