/*
 * Tracks one troop-training job for a player: the troop, the count, the cost, the start time and
 * the time reduction. setPlayer must come first. startTraining only validates and charges cash,
 * then returns the discounted cost, and begin records the job. addReduction shortens the job, and
 * complete adds the troops once the end time has passed. All timing uses the player's server time
 * from getCount.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.event.ActionType;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class TroopTraining extends TrackingModel implements ProgressState {

	@SerializedName(value = "t") private int troopId;
	@SerializedName(value = "n") private int count;
	@SerializedName(value = "c") private ResourceBundle cost;
	@SerializedName(value = "s") private int startTime;
	/**
	 * Seconds taken off the job; subtracted from the end time and added to progress.
	 */
	@SerializedName(value = "r") private int reduction;
	
	@Flags private Troop troop;
	/**
	 * Must be set with setPlayer before any method that reads the player.
	 */
	@Flags private PlayerState player;
	
	public void setPlayer(PlayerState playerState) {
		player = playerState;
	}
	
	/**
	 * Only troopId and count are cleared; cost, startTime and reduction stay. isInProgress depends
	 * on troopId alone.
	 */
	public void reset() {
		troopId = 0;
		count = 0;
		markAllFields(PlayerDataKey.troopID, PlayerDataKey.count);
		troop = null;
	}
	
	@Override public boolean isInProgress() {
		return troopId != 0; 
	}
	
	public boolean isFinished() {
		if (!isInProgress()) return false;
		// Finished once the end time is at or before the current server time.
		return getEndTime() <= player.getCount(); 
	}

	public int getTroopId() {
		return troopId;
	}
	
	public Troop getTroop() {
		if (troop == null && troopId != 0) {
			troop = Troop.fromId(troopId);
		}
		return troop;
	}
		
	public ResourceBundle startTraining(Troop troop, int count, ArrayList<Hero> effects, boolean refresh, int expectedCost) {
		if (troop == null) throw ErrorCode.TROOP_INVALID_ID.toException();
		if (!player.getArmy().canBuild(troop)) throw ErrorCode.GENERAL_PREREQUISITE.toException();
		if (count <= 0 || count > 100000) throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
		// The new troops must fit next to existing troops and any running job: with 40 troops, 10
		// in training and a request of 20, the total of 70 must not exceed house space.
		int totalCount = player.getArmy().getTroopCount(true) + count + (isInProgress() ? this.count : 0);
		if (totalCount > player.getArmy().getHouseSpace()) throw ErrorCode.TROOP_EXCEED_MAX_COUNT.toException();
		// Without refresh any running job blocks; with refresh only a job for the same troop
		// blocks, so a different troop may overwrite the current job.
		if (!refresh && isInProgress()) throw ErrorCode.TROOP_ALREADY_ON_PROGRESS.toException();
		if (refresh && isInProgress() && troopId == troop.getId()) throw ErrorCode.TROOP_ALREADY_ON_PROGRESS.toException();
		ResourceBundle costRec = getCostFor(troop, count);
		if (!player.getInventory().hasItems(costRec.item)) throw ErrorCode.GENERAL_INSUFFICIENT_ITEM.toException();
		Building barrack = Building.fromTypeAndLevel(CityBuildingType.BARRACK, player.getCity().getBuildingLevel(CityBuildingType.BARRACK));
		// The number of heroes is capped by the barrack's first effect value at its current level.
		if (effects.size() > barrack.getEffectValue1()) throw ErrorCode.TROOP_ADVISOR_COUNT_EXCEED.toException(); 
		ResourceBundle realCost = applyEffects(costRec, effects);
		int actualCost = ModelHelper.calcPurchaseCost(player, realCost, refresh);
		// The caller's expected cash must equal the computed amount exactly.
		if (actualCost != expectedCost) throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
		player.getInventory().requireCash(actualCost);
		return realCost;
	}

	public void begin(Troop troop, int count, ResourceBundle cost, ArrayList<Hero> effects) {
		this.troop = troop;
		this.count = count;
		this.cost = cost;
		troopId = troop.getId();
		// Timing restarts from the current server time with no reduction.
		startTime = this.player.getCount();
		reduction = 0;
		markAllFields(PlayerDataKey.troopID, PlayerDataKey.count, PlayerDataKey.cost, PlayerDataKey.startTime, PlayerDataKey.reduction);
		EventLogger.logTrainStart(player, this, effects);
	}
	
	public void addReduction(int time) {
		reduction += time;
		markAll(PlayerDataKey.reduction);
		EventLogger.logTrainShorten(player, time, this);
	}
	
	public void cancel() {
		player.getInventory().removeRecipe(cost);
		// Logging runs before reset, while troopId and count still describe the job.
		EventLogger.logTrainCancel(player, this);
		reset();
	}
	
	public int getTrainingCount() {
		return count; 
	}
	
	public int getRemainingTime() {
		// Clamped so an overdue job reports 0, not a negative time.
		return Math.max(getEndTime() - this.player.getCount(), 0);
	}
	
	//-------------------------------------------
	//  progress and timing
	
	public float getProgress() {
		// With no cost or zero duration the job counts as complete, which also avoids dividing by
		// zero.
		if (cost == null || cost.time == 0) return 1.0f;
		// With start 100, now 160, reduction 20 and time 200, progress is (60+20)/200 = 0.4.
		return BadgerUtils.clamp((float)(this.player.getCount() - startTime + reduction) / cost.time, 0, 1); 
	}

	public ResourceBundle getCost() {
		return cost; 
	}
	
	public int getDuration() {
		return cost != null ? cost.time : 0;
	}
	
	@Override public int getEndTime() {
		// With start 100, duration 200 and reduction 20, the job ends at 280.
		return startTime + getDuration() - reduction;
	}
	
	public void complete() {
		// Does nothing unless the job is running and due.
		if (!isInProgress() || !isFinished()) return;
		Troop troop = getTroop();
		player.getArmy().addTroops(troop.getType(), this.count);
		EventLogger.logTroopAdd(ActionType.TRAIN_FINISH, player, troop, this.count);
		player.getAchievements().applySoftDefault(AchievementType.TRAIN_TOTAL, troop.getType().getTypeIndex(), this.count);
		player.getAchievements().applySingleSoft(AchievementType.TRAIN_ONCE, troop.getType().getTypeIndex(), 1, troop.getType().getTypeIndex(), this.count);
		// Resetting after the troops are added stops a second complete call from adding them
		// again.
		reset(); // start new cycle
	}
	
	//-------------------------------------------
	//  TroopTraining data

	public static final CitySpecialty[] trainEffects = {
			CitySpecialty.INCREASE_TRAIN_SPEED, CitySpecialty.REDUCE_TRAIN_RESOURCE};

	/**
	 * Orders heroes by the position of their specialty in trainEffects.
	 */
	public static final Comparator<Hero> effectComparator = new SpecialtyOrderComparator(trainEffects); 
	
	public ArrayList<Hero> getEffects() {
		return ModelHelper.filterByCategory(player, trainEffects);
	}
	
	public ArrayList<Hero> getSortedEffects(int limit) {
		return ModelHelper.filterSortedLimited(player, limit, effectComparator, trainEffects);
	}

	public int getSpeedBonus() {
		int bonus = 0;
		bonus += player.getPolicies().getEffectValue(PolicyType.INCREASE_TRAINING_SPEED);
		bonus += player.getResearch().getResearchValue(BuildingType.INCREASE_TRAINING_SPEED);
		return bonus;
	}
	
	public int getResourceBonus() {
		// Always 0, so the second reduction argument in getCostFor adds nothing.
		return 0;
	}
	
	public ResourceBundle getCostFor(Troop troop, int count) {
		// Scales the per-troop cost by count, then applies the policy and research speed bonuses
		// from getSpeedBonus.
		ResourceBundle bundle = troop.getCost().scale(count);
		return bundle.reduceStock(getSpeedBonus(), getResourceBonus());
	}
	
	public ResourceBundle applyEffects(ResourceBundle costRec, ArrayList<Hero> effects) {
		ResourceBundle discounted = costRec.reduceStock(
				ModelHelper.sumByType(effects, CitySpecialty.INCREASE_TRAIN_SPEED),
				ModelHelper.sumByType(effects, CitySpecialty.REDUCE_TRAIN_RESOURCE));
		// Silver rises by calcNeedScore of the undiscounted and the discounted cost.
		discounted.silver += ModelHelper.calcNeedScore(costRec, discounted);
		return discounted;
	}
	
}
