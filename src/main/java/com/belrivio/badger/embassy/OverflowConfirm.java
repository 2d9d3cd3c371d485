/*
 * Confirm action for the crystal overflow warning: acquires the capital's tribute anyway, then
 * rebuilds the owning popup.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.GameContext;

class OverflowConfirm implements Runnable {
	final TributeReceiveListener parent;
	
	OverflowConfirm(TributeReceiveListener listener) {
		parent = listener;
	}
	
	@Override
	public void run() {
		GameContext.getSession().getCapital().acquireTribute();
		parent.popup.rebuild();
	}
}
