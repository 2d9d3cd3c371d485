/*
 * Joins the page's alliance directly on click, with the result handled by the page's shared
 * callback.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.ui.widgets.ToastPopup;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.anim.ClickDetectListener;

class JoinClickListener extends ClickDetectListener {
	final AllianceInfoPage page;
	final SpinnerCallback callback;

	JoinClickListener(AllianceInfoPage page, SpinnerCallback callback) {
		this.page = page;
		this.callback = callback;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		// A player already in an alliance only gets the failure toast, and no join request is
		// sent.
		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
			ToastPopup.show(Localizer.translate("ui", "alliance.join.fail"));
		} else {
			GameContext.getSession().getAlliance().joinAlliance(page.alliance.getId(), callback);
		}
	}
}
