/*
 * Shows an alliance summary and offers a join or apply action. open supplies the summary; plain
 * init is refused. onModelLoaded fills the view model with two label groups, the description and
 * the open-state image. viewLoaded then binds the real join button. The summary's public flag
 * drives three things: the image, the listener class and the callback's joinMode.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.client.feature.shared.table.LabelFactory;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceSummary;

import java.text.MessageFormat;

public class AllianceInfoPage extends ViewController {
	AllianceSummary alliance;

	@Override
	public void init(ViewKey viewKey) {
		// The page can only be set up through open, because it needs a summary.
		throw new PlainException();
	}

	public void open(ViewKey viewKey, AllianceSummary alliance) {
		super.init(viewKey);
		this.alliance = alliance;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);

		// With a null summary nothing is filled, and viewLoaded binds no join listener either.
		if (alliance != null) {
			populate();
		}
	}

	private void populate() {
		initView();
		fillDescription();
		updateOpenButton();
	}

	public void initView() {
		GroupNode allianceInfo = getViewModel().findGroupNode("infoContainer");
		// Members render as current/max through MessageFormat, for example 12 of 30 gives "12/30".
		GroupNode info = LabelFactory
				.createLabel(Localizer.translate("ui", "alliance.info"), Localizer.translate("ui", "alliance.name"), alliance.getName(),
						Localizer.translate("ui", "alliance.master"), alliance.getMasterName(),
						Localizer.translate("ui", "alliance.member"),
						MessageFormat.format("{0}/{1}", alliance.getMemberCount(), alliance.getMaxMemberCount()));
		GroupNode battleInfo = LabelFactory
				.createLabel(Localizer.translate("ui", "alliance.battle"), Localizer.translate("ui", "alliance.totalMight"), TimeFormatter.PriceFormatter.format(alliance.getPower()),
						Localizer.translate("ui", "alliance.totalKill"), TimeFormatter.PriceFormatter.format(alliance.getKillCount()));
		// The battle group is offset past the info group by a 14-unit gap: info at y 20 with
		// height 80 puts battle at y 114.
		battleInfo.y = info.y + info.height + 14f;

		allianceInfo.addChild(info);
		allianceInfo.addChild(battleInfo);
	}

	public void fillDescription() {
		getViewModel().findTextNode("description").setText(alliance.getDescription());
	}

	public void updateOpenButton() {
		ImageNode openInfo = getViewModel().findImageNode("open");
		// Public alliances get button_d_001 and all others button_d_002.
		if (alliance.isPublic()) {
			openInfo.file = "images_ext/button/button_d_001.png";
		} else {
			openInfo.file = "images_ext/button/button_d_002.png";
		}
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		if (alliance != null) {
			// The listener goes on the built Button actor, which exists only once the view is
			// loaded, not on a view model node.
			bindJoinButton();
		}
	}

	private void bindJoinButton() {
		Button join = (Button) getView().findActor("join");

		boolean joinMode = alliance.isPublic();

		// joinMode is the same public flag that picks the listener below, so the success toast
		// matches the request that was sent.
		SpinnerCallback callback = new AllianceJoinCallback(this, this, joinMode);

		// Public alliances are joined directly, others need an application
		if (alliance.isPublic()) {
			join.addListener(new JoinClickListener(this, callback));
		} else {
			join.addListener(new ApplyToAllianceClickListener(this, callback));
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.page.info");
	}
}
