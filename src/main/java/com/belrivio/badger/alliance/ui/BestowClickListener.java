/*
 * Opens a small confirmation popup when a member row's bestow button is clicked, offering the
 * owning page's region to that member. A BestowCompleteRunnable is passed as the confirm action,
 * so the bestow only runs if ConfirmClickListener fires.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.alliance.model.MemberRoleAssignment;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.anim.ClickDetectListener;

class BestowClickListener extends ClickDetectListener {
	final MemberListAdapter adapter;
	final MemberRoleAssignment member;

	BestowClickListener(MemberListAdapter memberListAdapter, MemberRoleAssignment item) {
		this.adapter = memberListAdapter;
		this.member = item;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		BestowCompleteRunnable onComplete = new BestowCompleteRunnable(this);
		RegionBestowPage page = new RegionBestowPage();
		// The popup receives the region from the BestowMemberPage behind the adapter, plus the
		// member's name for display.
		page.open(new ViewKey("alliance/allianceBestowRegionPopupViewController"), adapter.page.region, member.member.getName(), onComplete);
		adapter.page.stage.show(PopupController.create(page, PopupSize.SMALL));
	}
}
