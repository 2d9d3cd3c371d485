package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.widgets.ToastPopup;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.event.GameEvent;

/**
 * Shows the success toast for a join or an application. joinMode true means a direct join.
 */
class AllianceJoinCallback extends SpinnerCallback<Alliance> {
	final AllianceInfoPage page;
	final boolean joinMode;

	AllianceJoinCallback(AllianceInfoPage allianceInfoPage, ViewController viewController, boolean joinMode) {
		super(viewController);
		this.page = allianceInfoPage;
		this.joinMode = joinMode;
	}

	@Override
	public void onResult(Alliance output) {
		super.onResult(output);

		if (joinMode) {
			ToastPopup.show(Localizer.translate("ui", "alliance.join.success"));
		} else {
			ToastPopup.show(Localizer.translate("ui", "alliance.apply.success"));
		}

		// recommendMission marks APPLY_ALLIANCE completed (with its bonus) and returns true only
		// the first time; then the mission event is dispatched and the page stays open.
		// Otherwise the page goes back.
		if (GameContext.getSession().getPlayer().getPreferences().recommendMission(MissionType.APPLY_ALLIANCE)) {
			GameContext.getEventDispatcher().dispatch(GameEvent.RecommendMissionCompleted, MissionType.APPLY_ALLIANCE);
		} else {
			page.handleBack();
		}
	}
}
