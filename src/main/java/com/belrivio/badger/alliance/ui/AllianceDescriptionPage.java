/*
 * Shows the alliance's stored description beside a proposed new one and lets the player confirm or
 * cancel the change. open must run first: it records the view key, the session player and the new
 * text. onModelLoaded then writes these into the view model and attaches the use and cancel
 * listeners. viewLoaded works on the built actors, sizing both labels and scrolling their panes.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;

public class AllianceDescriptionPage extends ViewController {
	private PlayerState alliance;
	String description;

	public void open(ViewKey viewKey, String description) {
		super.init(viewKey);
		alliance = GameContext.getSession().getPlayer();
		this.description = description;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);
		initView();
		bindButtons();
	}

	private void initView() {
		// The top box reads the description already stored on the player's alliance, while the
		// bottom box shows the text passed to open.
		getViewModel().findTextNode("descTopMessage").setText(alliance.getAlliance().getAlliance().getDescription());
		getViewModel().findTextNode("descBottomMessage").setText(description);

		getViewModel().findTextNode("whiteText").setText(Localizer.translate("ui", "alliance.config.free.message"));
		getViewModel().findTextNode("redText").setText(Localizer.translate("ui", "alliance.config.free"));
	}

	private void bindButtons() {
		getViewModel().findEntityNode("useButton").eventListener = new UseButtonListener(this);
		getViewModel().findEntityNode("cancelButton").eventListener = new CancelClickListener(this);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		TextLabel descTopLabel = (TextLabel) getView().findActor("descTopMessage");
		// The label takes the height reported by getImageHeight so the scroll pane measures the
		// whole text.
		descTopLabel.setHeight(descTopLabel.getImageHeight());
		ScrollPane scrollPane = (ScrollPane) getView().findActor("descTopMessageScrollPane");
		// Laying out first makes the pane's scroll range match the new label height. With
		// smoothing off, a percent of 1 jumps straight to the bottom end instead of animating
		// there.
		scrollPane.layout();
		scrollPane.setSmoothScrolling(false);
		scrollPane.setScrollPercentY(1);

		TextLabel descBottomLabel = (TextLabel) getView().findActor("descBottomMessage");
		descBottomLabel.setHeight(descBottomLabel.getImageHeight());
		ScrollPane scrollPane2 = (ScrollPane) getView().findActor("descBottomMessageScrollPane");
		scrollPane2.layout();
		scrollPane2.setSmoothScrolling(false);
		scrollPane2.setScrollPercentY(1);
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.desc");
	}
}
