/*
 * Carries out the player's march actions: each public method checks and updates the local
 * PlayerState, sends a "march/..." call through the server API and dispatches GameEvents. Energy
 * is checked with requireEnergy before consumeEnergy spends it; relayMarch hands both the local
 * update and the server call to MarchRelayCallback once the origin tile is fetched. Battle logs
 * are cached in battleLogs by BattleLogCallback, so fetchBattleLog asks the server at most once
 * per id that gets a reply. checkSupplement builds a PlayerState describing how to refill a march,
 * which supplementMarch then rechecks and applies.
 */
package com.belrivio.badger.actions;

import com.badlogic.gdx.utils.LongMap;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Map;

public class MarchService {
	/**
	 * Two GameContext types are used: this field is the actions-package context that supplies the
	 * player, while the static calls go through com.belrivio.badger.GameContext.
	 */
	private com.belrivio.badger.actions.GameContext context;
	/**
	 * Package-private so the callbacks in this package can reach the player model.
	 */
	final PlayerState getModel() { return context.getPlayer(); }
	MarchService(com.belrivio.badger.actions.GameContext context) { this.context = context; battleLogs = new LongMap<>(); }

	/**
	 * Battle logs keyed by march id; filled by BattleLogCallback and never cleared in this class.
	 */
	LongMap<TutorialBattleLog> battleLogs;

	/**
	 * A tile with resources is a user battle whatever its type; without resources a barbarian camp
	 * is an environment battle and every other tile is a non-battle march.
	 */
	private MarchType battleTypeOf(Tile target)
	{
		MarchType type;
		if (target.hasResources()) {
			type = MarchType.BATTLE_USER;
		} else {
			switch (target.getType()) {
				case BARBARIAN_CAMP:
					type = MarchType.BATTLE_ENVIRONMENT;
					break;
				default:
					type = MarchType.NON_BATTLE;
					break;
			}
		}
		return type;
	}

	public void startMarch(Tile destination, int[] heroes, int[] bonusTroops, ArrayList<Integer> itemIds)
	{
		// The destination's resource count is what isTargetValid uses to decide whether this march
		// ends the city's protection.
		int spend = destination.getResourceCount();
		int travelTime = getModel().getMarches().getMarchCost(GameContext.getWorld().getMap(), getModel().getCity().getTileId(), destination.getId());
		// The same travelTime is required here and consumed later, only after the march has been
		// added.
		getModel().getMarches().requireEnergy(travelTime);
		if (getModel().getCity().isCityProtected() && getModel().getMarches().isTargetValid(spend)) {
			getModel().getCity().removeBuff(ItemEffect.PROTECT_CITY);
			GameContext.getEventDispatcher().dispatch(GameEvent.CityBuffChanged);
		}

		MarchType marchType = battleTypeOf(destination);
		// The marching army is taken from the player's army using the chosen heroes, bonus troops
		// and items.
		Army army = getModel().getArmy().createMarch(heroes, bonusTroops, itemIds);
		March march = March.createWithArmy(getModel(), army, getModel().getCity().getTileId(), destination, marchType);
		getModel().getMarches().addMarch(march);
		getModel().getMarches().consumeEnergy(travelTime);
		MarchData data = new MarchData(destination.getId(), destination.getDataId(), destination.getResourceCount(),
										heroes, bonusTroops, itemIds);
		// The server receives the same heroes, troops and items that built the local march.
		GameContext.getServerApi().sendArgs("march/begin", data);
		getModel().getQuests().advanceQuests(QuestCategory.MARCH);

		GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
		GameContext.getEventDispatcher().dispatch(GameEvent.MarchBegin, march.getId());
		GameContext.getEventDispatcher().dispatch(GameEvent.MarchEnergyUsed, destination);
		GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged);
	}

	public void scoutMarch(Tile destination)
	{
		// Only one scout is tracked: a new one is refused while the current scout has not arrived
		// at the current count, and a missing or arrived scout is replaced by setScout.
		if (getModel().getMarches().getScout() != null && !getModel().getMarches().getScout().hasArrived(getModel().getCount())) {
			throw ErrorCode.MARCH_SCOUT_ALREADY.toException();
		}

		int travelTime = getModel().getMarches().getMarchCost(GameContext.getWorld().getMap(), getModel().getCity().getTileId(), destination.getId());
		// The EAGLE_EYE research level is passed to the scout march.
		int eagleEyeCount = getModel().getResearch().getResearchLevel(BuildingType.EAGLE_EYE);
		March scout = March.create(getModel(), eagleEyeCount, getModel().getCity().getTileId(), destination, MarchType.SCOUT);
		// The scout object is built before the energy check, but nothing is stored until the check
		// has run.
		getModel().getMarches().requireEnergy(travelTime);
		getModel().getMarches().consumeEnergy(travelTime);
		getModel().getMarches().setScout(scout);
		MarchData data = new MarchData(destination.getId(), destination.getDataId(), destination.getResourceCount());
		GameContext.getServerApi().sendArgs("march/scout", data);
		getModel().getQuests().advanceQuests(QuestCategory.MARCH);

		GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
		GameContext.getEventDispatcher().dispatch(GameEvent.MarchEnergyUsed, destination);
	}

	public void relayMarch(final March march, final Tile relay)
	{
		// The cost runs from the march's current destination to the relay tile, not from the city.
		final int travelTime = getModel().getMarches().getMarchCost(GameContext.getWorld().getMap(),
												march.getDestination(), relay.getId());
		getModel().getMarches().requireEnergy(travelTime);

		MarchType marchType = battleTypeOf(relay);

		// The tile requested is the march's origin, not the relay; MarchRelayCallback receives it
		// and finishes the relay, using travelTime as the energy to consume.
		GameContext.getWorld().requestTile(Tile.unpackX(march.getOrigin()), Tile.unpackY(march.getOrigin()),
			new MarchRelayCallback(this, march, relay, marchType, travelTime));
	}

	public void withdrawMarch(March march)
	{
		// The march is withdrawn at the current count and then stored back into the march list.
		march.withdraw(getModel(), getModel().getCount());
		getModel().getMarches().updateMarch(march);
		GameContext.getServerApi().sendArgs("march/withdraw", march.getId());

		GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
	}

	public void withdrawOngoing(long marchId)
	{
		// One ITEM_WITHDRAW_ONGOING, or its price in gold, is required; lacking both is reported as
		// GENERAL_INSUFFICIENT_CASH. The march itself is not changed locally here.
		if (!getModel().getInventory().canAutoPurchase(Item.ITEM_WITHDRAW_ONGOING.getId())) {
			throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
		}
		getModel().getInventory().autoPurchaseItem(Item.ITEM_WITHDRAW_ONGOING.getId());
		GameContext.getServerApi().sendArgs("march/withdrawOngoing", marchId);
	}

	/** Debug builds only: asks the server to bring the march to its end now. */
	public void complete(long marchId)
	{
		GameContext.getServerApi().sendArgs("march/complete", marchId);
	}

	public void fetchBattleLog(long marchId, Callback<TutorialBattleLog> callback)
	{
		// A cached log answers at once; otherwise the server is asked, and BattleLogCallback
		// caches the reply under this id before forwarding it.
		TutorialBattleLog log = battleLogs.get(marchId);
		if (log != null) {
			callback.onResult(log);
		} else {
			GameContext.getServerApi().callWithArg("march/getBattleLog", marchId, TutorialBattleLog.class, new BattleLogCallback(this, callback, marchId));
		}
	}

	public void setMarchItems(long marchId, ArrayList<Integer> itemIds)
	{
		March march = getModel().getMarches().getMarch(marchId);
		if (march != null) {
			// Items fit a stationary march, or a moving one up to 5 count units before its end
			// time; with end time 100 the call works up to count 95 and throws
			// MARCH_CANNOT_USE_ITEM_DURATION from 96.
			if (march.isStationary() || getModel().getCount() <= march.getEndTime() - 5)
			{
				// add new items
				for (Integer itemId : itemIds)
				{
					Item item = Item.getItem(itemId.intValue());
					// add the item to the inventory if it is not owned yet
					if (!getModel().getInventory().hasItem(item.getId())) {
						ItemValidator.validateSell(getModel(), item);
						getModel().getInventory().purchaseItem(item);
					}
					ItemValidator.validateExists(getModel(), item);
					// add count and effect
					getModel().getInventory().removeItem(item.getId(), 1);
					item.apply(getModel());
				}

				// After each item's effect is applied to the player, the whole list is applied to
				// the march.
				march.applyItems(getModel(), itemIds);
				GameContext.getServerApi().sendArgs("march/setItemOngoing", marchId, itemIds.toArray());

				GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
				GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
			} else {
				throw ErrorCode.MARCH_CANNOT_USE_ITEM_DURATION.toException();
			}
		} else {
			throw ErrorCode.MARCH_INVALID_ID.toException();
		}
	}

	/**
	 * Fills a new PlayerState describing how to bring each troop stack up to its hero's battalion
	 * size: soldiers taken from the city, troops to train with their cost, and an error code
	 * stored as owner when the refill cannot happen.
	 */
	public com.belrivio.badger.player.PlayerState checkSupplement(March march)
	{
		com.belrivio.badger.player.PlayerState supplement = new com.belrivio.badger.player.PlayerState();
		for (TroopStack marchTroop : march.getArmy().getTroops()) {
			TroopType type = marchTroop.getTroopType().getType();
			Troop baseTroop = getModel().getArmy().resolveBuilding(type);
			// The shortfall is the battalion size for this stack's hero minus the stack's current
			// count.
			int requiredTroop = getModel().getMarches().getBattalionSize(marchTroop.getHero()) - marchTroop.getCount();
			// Soldiers already assigned to earlier stacks of the same type are subtracted, so two
			// stacks cannot both claim the same city troops.
			int remainingTroop = getModel().getArmy().getTroopCountForType(type) - supplement.getSoldierCount(type);
			supplement.setInjuredCount(type, requiredTroop);

			// Less or equal: remaining soldiers cover the whole refill and nothing is trained.
			// With 180 required and 100 remaining, 100 soldiers are used
			// and 80 are trained at registry cost.
			if (requiredTroop <= remainingTroop) {
				supplement.setSoldierCount(type, requiredTroop);
			} else {
				// If the type cannot be built, GENERAL_PREREQUISITE is recorded and the loop
				// carries on; a later capacity error overwrites it.
				if (getModel().getArmy().canBuild(baseTroop)) {
					requiredTroop -= remainingTroop;
					supplement.setSoldierCount(type, remainingTroop);
					supplement.setTroopCount(type, requiredTroop);
					supplement.addToInventory(getModel().getArmy().getTrainingQueue().getCostFor(baseTroop, requiredTroop));
				} else {
					supplement.setOwner(ErrorCode.GENERAL_PREREQUISITE);
				}
			}
		}
		// Troops in training, the player's troops and the supplement's troops together must fit in
		// house space; e.g. 50 training, 400 troops and 80 supplement need at least 530 space.
		int totalTroops = getModel().getArmy().getTrainingQueue().isInProgress() ? getModel().getArmy().getTrainingQueue().getTrainingCount() : 0;
		totalTroops += getModel().getArmy().getTroopCount(true) + supplement.getTotalTroops();
		if (getModel().getArmy().getTotalHouseSpace() < totalTroops) {
			supplement.setOwner(ErrorCode.TROOP_EXCEED_MAX_COUNT);
		}
		// The idle flag records whether a resupply item is owned, so supplementMarch consumes one.
		supplement.setIdle(getModel().getInventory().hasItem(Item.ITEM_RESUPPLY_TROOPS.getId()));
		return supplement;
	}

	public void supplementMarch(March march, com.belrivio.badger.player.PlayerState supplement)
	{
		// An error recorded by checkSupplement is thrown before anything changes.
		if (supplement.getOwner() != null) {
			throw supplement.getOwner().toException();
		}

		if (!march.isStationary()) {
			throw ErrorCode.MARCH_INVALID_ID.toException();
		}

		// Capacity is checked again because the army or training queue may have changed since
		// checkSupplement ran.
		int totalTroops = getModel().getArmy().getTrainingQueue().isInProgress() ? getModel().getArmy().getTrainingQueue().getTrainingCount() : 0;
		totalTroops += getModel().getArmy().getTroopCount(true) + supplement.getTotalTroops();
		if (getModel().getArmy().getTotalHouseSpace() < totalTroops) {
			throw ErrorCode.TROOP_EXCEED_MAX_COUNT.toException();
		}

		if (!getModel().getInventory().hasItems(supplement.getInventory().item)) {
			throw ErrorCode.GENERAL_INSUFFICIENT_ITEM.toException();
		}

		// The price must be held in cash before missing items are bought and the supplement's
		// inventory is applied.
		int price = supplement.getCapacity(getModel(), true);
		getModel().getInventory().requireCash(price);
		ModelHelper.buyMissingItems(getModel(), supplement.getInventory());
		getModel().getInventory().addRecipe(supplement.getInventory());

		getModel().getInventory().spendCash(price, true);
		if (supplement.isIdle()) {
			getModel().getInventory().removeItem(Item.ITEM_RESUPPLY_TROOPS.getId(), 1);
		}

		// Every stack is reset to its battalion size, with its troop resolved from the player's
		// current building.
		for (TroopStack marchTroop : march.getArmy().getTroops()) {
			int marchCount = getModel().getMarches().getBattalionSize(marchTroop.getHero());
			marchTroop.setTroop(getModel().getArmy().resolveBuilding(marchTroop.getTroopType().getType()), marchCount);
		}

		// The city soldiers assigned in the supplement are removed by type.
		for (Map.Entry<TroopType, Integer> entry : supplement.getSoldierCounts().entrySet()) {
			getModel().getArmy().removeTroops(entry.getKey(), entry.getValue());
		}
		// The army's total is recounted from its stacks after the refill.
		int newTroop = march.getArmy().countTroops();
		march.getArmy().setTroopCount(newTroop);

		getModel().getMarches().updateMarch(march);
		// The server gets the march id and the price that was charged locally.
		GameContext.getServerApi().sendArgs("march/supplement", march.getId(), price);

		GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged);
		GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
	}
}
