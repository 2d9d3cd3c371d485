/*
 * Tracks mining on a plantation tile: resources remaining, the stationed march and its owner,
 * mining rate and capacity, and the time of the last update. stationMarch first settles mining up
 * to the given time, then stores the march and sets rate and capacity from its army. collectUntil
 * later takes what was mined since lastUpdate off both remaining and capacity, while peekResources
 * and remainingAt compute the same amount without settling it. A lastUpdate of 0 marks a
 * plantation never touched, which is treated as holding the record's full amount. Changing calls
 * go through the tile's checkMutable, so on a frozen tile they throw.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchOwner;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

public class PlantationState extends TrackingModel implements Upgradeable {

    @Flags
    private Tile tile;

    @SerializedName(value = "utm")
    private int lastUpdate;

    @Since(value = 10)
    @SerializedName(value = "stay")
    private March march;

    /**
     * Derived from march by setTile and setMarch whenever a march object is held.
     */
    @Flags(value = 1)
    @SerializedName(value = "sa")
    private MarchOwner marchOwner;

    @Since(value = 1)
    @SerializedName(value = "res")
    private int remaining;

    @Since(value = 1)
    @SerializedName(value = "mr")
    private int miningRate;

    @Since(value = 1)
    @SerializedName(value = "mc")
    private int miningCapacity;

    /**
     * Returns null if cloning is refused; the clone only gets its tile reference changed.
     */
    final PlantationState copyForTile(Tile newTile) {
        PlantationState copy = null;
        try {
            copy = (PlantationState) super.clone();
        } catch (CloneNotSupportedException ex) {
            return copy;
        }
        copy.tile = newTile;
        return copy;
    }

    void setTile(Tile newTile) {
        this.tile = newTile;
        // Refreshes marchOwner from the held march so the two agree after the state is bound to a
        // tile.
        if (this.march != null) {
            this.marchOwner = march.getOwnerInfo();
        }
    }

    public int getReadyTime() {
        // The tile timestamp plus the record's recovery time. With timestamp 1000 and recovery
        // 600, isFull holds until time 1600.
        return tile.getTimestamp() + tile.getRecord().getPlantation().getRecoveryTime();
    }

    public boolean isFull(int time) {
        return time < this.getReadyTime();
    }

    /** The march object itself, when this state holds one (null once only the owner info is known). */
    March getHeldMarch() {
        return march;
    }

    public boolean hasStationedMarch() {
        return this.marchOwner != null;
    }

    /** Open to the player: no march stationed, or the player's own. */
    public boolean isAllowed(int playerId) {
        return this.marchOwner == null || this.marchOwner.getHighId() == playerId;
    }

    public MarchOwner getStationedMarch() {
        return this.marchOwner;
    }

    public int getStationedCount() {
        return !this.hasStationedMarch() ? 0 : this.marchOwner.getHighId();
    }

    public void stationMarch(March newMarch, int time) {
        this.tile.checkMutable();
        // Only one march at a time: a second one throws.
        if (this.march != null) {
            throw new UncheckedException();
        }
        // Must run before the new march replaces rate and capacity, so the time already passed is
        // settled at the old values.
        this.collectUntil(time);
        // The new march gets the remaining amount as its extra value.
        newMarch.setExtra(this.remaining);
        this.setMarch(newMarch);
        this.lastUpdate = time;
        this.markAll(PlayerDataKey.updateTime);
        Army army = this.march.getArmy();
        this.miningRate = army.calcSpeed(this.tile.getRecord().getPlantation().getBoost());
        this.miningCapacity = army.getFreeCapacity();
        this.markAllFields(PlayerDataKey.miningRate, PlayerDataKey.miningCapacity);
    }

    public int getMaxAmount() {
        return this.tile.getRecord().getPlantation().amount;
    }

    private int calcMined(int rate, int elapsed) {
        int result;
        if (rate == 0) {
            // The time to use up what remains is remaining×3600/rate rounded up. At or past that
            // time everything remaining counts as mined; before it the amount is rate×elapsed/3600
            // rounded down. With a rate of 3600 and 100 remaining, 100 seconds uses it up and 50
            // seconds yields 50.
            result = 0;
        } else if (elapsed >= BadgerUtils.scaleCeil(remaining, 3600, rate)) {
            result = remaining;
        } else {
            result = BadgerUtils.scaleFloor(rate, elapsed, 3600);
        }
        return result;
    }

    private int collectUntil(int time) {
        this.tile.checkMutable();
        // A never-updated plantation starts from the record's full amount.
        if (this.lastUpdate == 0) {
            this.remaining = this.getMaxAmount();
        }
        int elapsed = time - this.lastUpdate;
        // lastUpdate moves forward even when nothing is mined, so a later call never counts the
        // same time twice.
        this.lastUpdate = time;
        this.markAllFields(PlayerDataKey.updateTime, PlayerDataKey.resourceAmount);
        int mined;
        if (this.march == null || this.remaining == 0) {
            mined = 0;
        } else {
            // Capped by the free capacity; remaining and capacity drop by the same amount, and the
            // mined amount is returned.
            mined = Math.min(this.calcMined(this.miningRate, elapsed), miningCapacity);
            this.remaining -= mined;
            this.miningCapacity -= mined;
            this.markAll(PlayerDataKey.miningCapacity);
        }
        return mined;
    }

    public Resources peekResources(int time) {
        // Unlike the other read methods, this one writes remaining to the full amount on a
        // never-updated plantation.
        if (this.lastUpdate == 0) {
            this.remaining = this.getMaxAmount();
        }
        Resources result;
        if (this.remaining == 0) {
            result = Resources.EMPTY;
        } else {
            int elapsed = time - this.lastUpdate;
            final int amount = Math.min(this.calcMined(miningRate, elapsed), miningCapacity);
            result = Resources.of(this.tile.getRecord().getPlantation().resourceType, amount);
        }
        return result;
    }

    public Resources resourcesAt(int time) {
        int amount = this.remainingAt(time);
        return Resources.of(this.tile.getRecord().getPlantation().resourceType, amount);
    }

    public int remainingAt(int time) {
        // Before the first update this is the record's full amount. Otherwise it is remaining
        // minus what calcMined would give by time, capped by capacity.
        return this.lastUpdate == 0 ? this.getMaxAmount() : this.remaining == 0 ? 0 : this.remaining - Math.min(this.calcMined(this.miningRate,time - this.lastUpdate), miningCapacity);
    }

    public float progressAt(int time) {
        // The fraction of recovery time left since the tile timestamp: 1 at the timestamp, 0 at
        // ready time, and negative after it. With recovery 600 and 150 seconds passed it is 0.75.
        // A recovery time of 0 gives a float infinity or NaN, not an exception.
        int elapsed = time - this.tile.getTimestamp();
        return (float)(this.tile.getRecord().getPlantation().getRecoveryTime() - elapsed) / (float)this.tile.getRecord().getPlantation().getRecoveryTime();
    }

    public void setUnlimitedRate() {
        this.miningRate = 3000000;
    }

    public int getFinishTime() {
        final int timestamp = this.lastUpdate;
        // The amount still to mine is the smaller of capacity and remaining. The seconds it takes
        // at the current rate are added to lastUpdate through saturatedAdd.
        final int amount = Math.min(this.miningCapacity, this.remaining);
        return BadgerUtils.saturatedAdd(timestamp, BadgerUtils.scaleCeil(amount, 3600, this.miningRate));
    }

    private void setMarch(March newMarch) {
        this.march = newMarch;
        if (this.march != null) {
            marchOwner = march.getOwnerInfo();
        } else {
            marchOwner = null;
        }
        this.markAll(PlayerDataKey.stationedMarch);
    }

    public int getMiningRate() {
        return this.miningRate;
    }
}
