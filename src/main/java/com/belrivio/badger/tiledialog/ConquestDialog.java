/*
 * Dialog for a capital tile. When the model loads it shows the description, a tile image scaled
 * into its container, the region, the honour reward and the tribute, plus the capturing alliance
 * and owner if there is a captor. After the view loads, a repeating action calls updateGauge. That
 * method turns the capital's current territory status into a countdown bar and re-reads the tile
 * from the world when a countdown runs out.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.map.Region;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;

public class ConquestDialog extends BaseTileDialog {

	private ProgressBar gauge;
	
	@Override
	protected void onModelLoaded(ViewSpec cell) {
		
		super.onModelLoaded(cell);
		
		cell.findTextNode("message").text = tile.getDescription();

		initView();

		setupDetails();
	}
	
	private void initView() {
		
		GroupNode imageContainer = getViewModel().findGroupNode("imageContainer");
		String imgPath = tile.getDefaultLabel();
		TextureRegion tr = TextureCache.getTextureRegion(imgPath);
		// Dividing by the larger of the two width/height ratios fits the image into the container
		// and keeps its shape: a 200x100 region in a 100x100 container gives 2, so 100x50.
		float progress = Math.max(tr.getRegionWidth() / imageContainer.width, tr.getRegionHeight() / imageContainer.height);
		ImageNode imgNode = new ImageNode();
		imgNode.file = imgPath;
		imgNode.width = tr.getRegionWidth() / progress;
		imgNode.height = tr.getRegionHeight() / progress;
		imageContainer.addChild(imgNode);

	}
	
	private void setupDetails() {

		Region rg = tile.getCapitalState().getRegion();
		getViewModel().findTextNode("regionName").text = rg.getName();
		getViewModel().findTextNode("honorPoint").text = String.valueOf(TileRecord.findById(this.tile.getDataId()).getCapital().getRewardHonor());
		if (rg.resolveState() != null) getViewModel().findTextNode("tribute").text = rg.resolveState().getName();

		// With a captor of 0 the alliance and conqueror fields are left as loaded.
		if (this.tile.getCapitalState().getCaptor() != 0) {
			getViewModel().findTextNode("allianceAlias").text = this.tile.getCapitalState().getShortName();
			ImageNode badge = getViewModel().findImageNode("allianceBadge");
			badge.file = AllianceBadge.getById(this.tile.getCapitalState().getCaptureProgress()).getNationalFlagPath();

			badge.eventListener = new EventTriggerListener(eventHandler, UiEventType.TILE_ALLIANCE_INFORMATION_CLICKED, this.tile.getCapitalState().getCaptor());

			PlayerProfile f = rg.getOwner();
			LabelSpec conqName = getViewModel().findTextNode("conqueror");
			// With no region owner the label shows a translated placeholder. It becomes a link to
			// the region list only when the captor is the player's own alliance.
			if (f == null) {
				conqName.text = Localizer.translate("ui", "alliance.bestow.nothing");
				conqName.color = "fff5dd";
				if (this.tile.getCapitalState().getCaptor() == this.player.getAlliance().getAllianceId()) {
					conqName.underline = true;
					conqName.eventListener = new EventTriggerListener(eventHandler, UiEventType.TILE_ALLIANCE_REGION_LIST_CLICKED);
				}
			} else {
				conqName.text = f.getUserName();
				conqName.underline = true;
				conqName.eventListener = new EventTriggerListener(eventHandler, UiEventType.TILE_USER_INFORMATION_CLICKED, f.getId());
			}

		}
	}
	
	@Override
	public void viewLoaded() {
		super.viewLoaded();

		// updateGauge writes to this field, so it must be set before the action's first tick.
		gauge = (ProgressBar)getView().findActor("gauge");
		gauge.addAction(new UpdateGaugeAction(this));
	}
	
	final void updateGauge() {
		
		int ts = player.getServerTime();
		// Status is computed for the player's server time, so it follows the clock on each tick.
		TerritoryStatus status = this.tile.getCapitalState().getStatus(ts);
		String statusName = status.getLabel();

		switch (status) {
			case DISPUTE:
				// The float cast keeps the ratio from truncating: a limit of 1000, a time of 400
				// and a duration of 1200 give 600/1200 = 0.5.
				gauge.setProgress(((float) (this.tile.getCapitalState().getCaptureLimit() - ts)) / this.tile.getRecord().getCapital().getOccupationDuration());
				gauge.setLabelText(statusName + ": " + TimeFormatter.format(this.tile.getCapitalState().getCaptureLimit() - ts, "hh:mm:ss"));
				if (this.tile.getCapitalState().getCaptureLimit() - ts <= 0) {
					// When the countdown reaches zero the tile is re-read from the world, so later
					// ticks see its new state.
					this.tile = GameContext.getWorld().getTile(tile.getX(), tile.getY());
				}
				break;
			case PROTECTED:
				gauge.setProgress(((float) (this.tile.getCapitalState().getProtectionEnd() - ts)) / this.tile.getRecord().getCapital().getProtectionDuration());
				gauge.setLabelText(statusName + ": " + TimeFormatter.format(this.tile.getCapitalState().getProtectionEnd() - ts, "hh:mm:ss"));
				if (this.tile.getCapitalState().getProtectionEnd() - ts <= 0) {
					this.tile = GameContext.getWorld().getTile(tile.getX(), tile.getY());
				}
				break;
			case NEUTRAL:
			case CONQUEST:
			default:
				// Neutral, conquest and any other status show an empty bar with only the status
				// label.
				gauge.setProgress(0);
				gauge.setLabelText(statusName);
				break;
		}
	}
	
}
