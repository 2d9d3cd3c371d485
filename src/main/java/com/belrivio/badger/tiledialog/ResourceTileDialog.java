/*
 * Dialog for a resource tile. Init decides once whether the tile is idle and whether the current
 * player's march is stationed on it. The model load fills in the image, region, rate and miner
 * details. After the view loads, a repeating action calls updateStatus, which uses those fixed
 * flags to choose the idle, own-mining or other state and redraws the gauge and the remaining
 * amount.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.MarchOwner;
import com.belrivio.badger.common.model.map.tile.ResourceBoost;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;

public class ResourceTileDialog extends BaseTileDialog {

	private ProgressBar gauge;
	private TextLabel amountLabel;
	private Army miningStatus;
	/**
	 * Both flags are set only in init, so a dialog keeps its state for its whole life even if the
	 * tile changes.
	 */
	private boolean idle, mining;
	private int miningEndTime;


	@Override
	public void init(ViewKey key, Tile tile, PooledEventHandler eventHandler) {
		super.init(key, tile, eventHandler);

		idle = tile.getPlantationState().isFull(player.getCount());
		// mining holds only when a march is stationed and that march's high id equals the player's
		// id.
		mining = tile.getPlantationState().hasStationedMarch() && tile.getPlantationState().getStationedMarch().getHighId() == player.getId();
	}

	@Override
	protected void onModelLoaded(ViewSpec cell) {

		super.onModelLoaded(cell);

		cell.findTextNode("message").text = tile.getDescription();
		initView();

		setupInfo();
	}
	private void initView() {
		GroupNode imageContainer = getViewModel().findGroupNode("imageContainer");
		String imgPath = tile.getLabel(player.getServerTime());
		TextureRegion tr = TextureCache.getTextureRegion(imgPath);
		// Dividing by the larger width/height ratio fits the image inside the container and keeps
		// its shape: 300x150 into 150x150 gives 2, so 150x75.
		float progress = Math.max(tr.getRegionWidth() / imageContainer.width, tr.getRegionHeight() / imageContainer.height);
		ImageNode imgNode = new ImageNode();
		imgNode.file = imgPath;
		imgNode.width = tr.getRegionWidth() / progress;
		imgNode.height = tr.getRegionHeight() / progress;
		imageContainer.addChild(imgNode);

		getViewModel().findImageNode("resourceIcon").file = TileRecord.findById(this.tile.getDataId()).getPlantation().resourceType.getIconPath();
	}

	private void setupInfo() {

		int regionId = GameContext.getWorld().getMap().getRegionIndex(Tile.unpackX(tile.getId()), Tile.unpackY(tile.getId()));

		TileRecord record = TileRecord.findById(this.tile.getDataId());
		MarchOwner miner = this.tile.getPlantationState().getStationedMarch();

		// The region index builds the translation key, e.g. index 7 reads "region7.name".
		getViewModel().findTextNode("regionName").text = Localizer.translate("region", "region" + regionId + ".name");
		LabelSpec miningRate = getViewModel().findTextNode("miningRate");
		// This boost text is the default. It is replaced by the live mining rate below when a
		// march is stationed.
		miningRate.text = Localizer.translate("ui", "resource.dialog.miningBuff", record.getPlantation().boost);

		if (miner != null) { // show mining info
			miningRate.text = Localizer.translate("ui", "resource.dialog.miningRate", this.tile.getPlantationState().getMiningRate());
			LabelSpec m = getViewModel().findTextNode("miningUserName");
			m.text = miner.getUserAlliance();
			m.underline = true;
			getViewModel().findGroupNode("nameTouch").eventListener = new EventTriggerListener(eventHandler, UiEventType.TILE_USER_INFORMATION_CLICKED, miner.getHighId());

			// The end time and army are stored only for the player's own march, which is the only
			// case in which updateStatus reads miningEndTime.
			if (mining) {
				miningEndTime = this.tile.getPlantationState().getFinishTime();
				miningStatus = player.getMarches().getMarch(miner.getId()).getArmy();
			}
		}

	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		amountLabel = (TextLabel)getView().findActor("resourceAmount");
		gauge = (ProgressBar)getView().findActor("gauge");
		// amountLabel and gauge must be found before the action's first tick, since updateStatus
		// writes to both.
		gauge.addAction(new UpdateResourceAction(this));
	}

	final void updateStatus() {

		int ts = player.getCount();
		int amount = this.tile.getPlantationState().remainingAt(ts);

		// Idle is tested first, so it wins if both flags are set.
		if (idle) {

			ResourceBoost b = this.tile.getRecord().getPlantation();
			// Time left is the recovery time minus the time since the tile's timestamp, floored at
			// 0: a recovery of 3600 with 1000 elapsed leaves 2600.
			int remain = b.getRecoveryTime() - (ts - this.tile.getTimestamp());
			if (remain < 0) remain = 0;

			gauge.setProgress(this.tile.getPlantationState().progressAt(ts));
			gauge.setLabelText(Localizer.translate("ui", "resource.dialog.idle", TimeFormatter.format(remain, "hh:mm:ss")));

		} else if (mining) {

			int cap = this.tile.getPlantationState().getMaxAmount();
			int remain = miningEndTime - ts;

			// Past the end time the bar empties and shows the stop text. Otherwise it fills by
			// amount over capacity, e.g. 250 of 1000 gives 0.25.
			if (remain < 0) {
				gauge.setProgress(0);
				gauge.setLabelText(Localizer.translate("ui", "resource.dialog.stop"));
			} else {
				gauge.setProgress(((float) amount) / cap);
				gauge.setLabelText(Localizer.translate("ui", "resource.dialog.mining", TimeFormatter.format(remain, "dd:hh:mm:ss")));
			}

		} else {

			if (this.tile.getPlantationState().hasStationedMarch()) {
				gauge.setProgress(0);
				gauge.setLabelText(Localizer.translate("ui", "resource.dialog.mining.other"));
			} else {
				gauge.setProgress(0);
				gauge.setLabelText(Localizer.translate("ui", "resource.dialog.normal"));
			}

		}
		// The remaining-amount label is refreshed in every branch.
		amountLabel.setText(String.valueOf(amount));

	}

}
