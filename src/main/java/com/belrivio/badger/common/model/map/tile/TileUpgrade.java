package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

/**
 * Tracks a tile's pending upgrade time and reports the full duration by adding the time cost of
 * the next village level.
 */
public class TileUpgrade extends TrackingModel implements Upgradeable {
	@SerializedName(value = "upt")
	private int upgradeTime;

	@Flags
	private Tile tile;

	/**
	 * Clones through TrackingModel and points the copy at the given tile, so the copy's duration
	 * reads that tile's record.
	 */
	final TileUpgrade copyForTile(Tile tile) {
		TileUpgrade copy;
		try {
			copy = (TileUpgrade) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UncheckedException(e);
		}
		copy.tile = tile;
		return copy;
	}

	void setTile(Tile tile) {
		this.tile = tile;
	}

	public boolean isUpgrading() {
		return getUpgradeTime() > 0;
	}

	public void startUpgrade(int time) {
		upgradeTime = time;
		markAll(PlayerDataKey.upgradeStartTime);
	}

	public int getUpgradeTime() {
		return upgradeTime;
	}

	public int getUpgradeDuration() {
		// Zero when idle; otherwise tile must be set and its record must be a village, e.g.
		// upgradeTime 100 plus a next cost time of 30 gives 130.
		return upgradeTime == 0 ? 0 : upgradeTime + tile.getRecord().getVillage().getNextTime();
	}
}
