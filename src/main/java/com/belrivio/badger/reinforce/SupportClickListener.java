/*
 * Opens the troop support popup for one member's request. It records the member as the request
 * view's selectedMember, which RequestListAdapter.onEvent later uses as the send target. It then
 * builds a ReinforceSupportView with the adapter as its listener, so the chosen troop comes back
 * to the adapter, and shows it as a normal popup.
 */
package com.belrivio.badger.reinforce;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;

class SupportClickListener extends ClickDetectListener {
	final RequestListAdapter adapter;
	final Member member;

	SupportClickListener(RequestListAdapter adapter, Member member) {
		super();
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		// Must be set before the popup opens, because the send reads it as soon as a troop is
		// chosen.
		adapter.owner.selectedMember = member;
		ReinforceSupportView view = new ReinforceSupportView();
		view.init(new ViewKey("battleStation/battleStationSupportTroopPopupViewController"), adapter, member);
		adapter.owner.stage.show(PopupController.createNormal(view));
	}
}
