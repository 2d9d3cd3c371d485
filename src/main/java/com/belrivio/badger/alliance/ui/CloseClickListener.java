/*
 * Click listener that forwards each click to the owning MemberRoleDialog's handleBack.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseClickListener extends ClickDetectListener {
	final MemberRoleDialog owner;

	CloseClickListener(MemberRoleDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		owner.handleBack();
	}
}
