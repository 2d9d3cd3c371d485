/*
 * Hires or buys mercenaries into the city army. Both methods size the batch by the built count of
 * MERCENARY buildings, check that it fits the remaining house space, update the mercenary, army
 * and quest state, notify the server, dispatch TroopChanged and send a TROOPS report carrying the
 * amount. Only buyMercenary spends cash.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.mercenary.Mercenary;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

public class MercenaryService {
	private com.belrivio.badger.actions.GameContext context;
	private PlayerState getModel() { return context.getPlayer(); }
	MercenaryService(com.belrivio.badger.actions.GameContext context) { this.context = context; }

	public void hireMercenary(Mercenary hiredMercenary)
	{
		// Free space is house space minus troop count minus the batch size, and only a negative
		// result fails; with space 500 and 480 troops a batch of 20 passes and 21 fails.
		int hiredTroops = getModel().getCity().getBuiltCount(CityBuildingType.MERCENARY);
		if (getModel().getArmy().getTotalHouseSpace() - getModel().getArmy().getTroopCount(true, true) - hiredTroops < 0)
		{
			throw ErrorCode.MERCENARY_TROOP_AMOUNT_EXCEED.toException();
		}

		int amount = getModel().getCity().getBuiltCount(CityBuildingType.MERCENARY);

		// Holding every ticket schedules a reset before this hire is recorded.
		if (getModel().getMercenaries().hasAllTickets()) {
			getModel().getMercenaries().scheduleReset();
		}
		TroopType type = Troop.fromId(hiredMercenary.getType()).getType();

		getModel().getMercenaries().hireMercenary(hiredMercenary.getKind());
		getModel().getArmy().addTroops(type, amount);
		// Quests advance by the troop base id of the hired type and the full batch amount.
		getModel().getQuests().advanceQuestsByAmount(QuestCategory.HIRE_MERCENARY, type.getTroopBaseId(), amount);

		GameContext.getServerApi().sendArgs("mercenary/getFreeMercenary", hiredMercenary.getId());

		GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged);

		// The report key takes a train label for this mercenary type and the amount as its payload
		// before it is sent.
		ReportKey key = ReportKey.TROOPS;
		key.setLabel(ReportKey.trainKey(false, hiredMercenary.getType()));
		key.appendPayload(String.valueOf(amount));

		Services.messageSink.sendReportKey(key);
	}

	public void buyMercenary(Mercenary hiredMercenary)
	{
		int hiredTroops = getModel().getCity().getBuiltCount(CityBuildingType.MERCENARY);
		int totalTroops = getModel().getArmy().getTotalHouseSpace() - getModel().getArmy().getTroopCount(true, true);
		// Price is gold price times built count times the undiscounted share; e.g. price 10, count
		// 20 and discount 25 give 10 × 20 × 0.75 = 150.
		Double price = Mercenary.goldPriceOf(hiredMercenary.getType()) *
				getModel().getCity().getBuiltCount(CityBuildingType.MERCENARY) *
				((100.0 - Mercenary.discountOf(hiredMercenary.getType())) / 100.0);
		if (totalTroops - hiredTroops < 0)
		{
			throw ErrorCode.MERCENARY_TROOP_AMOUNT_EXCEED.toException();
		}

		int amount = getModel().getCity().getBuiltCount(CityBuildingType.MERCENARY);

		TroopType type = Troop.fromId(hiredMercenary.getType()).getType();

		getModel().getMercenaries().addMercenary(hiredMercenary.getKind());
		// The double price is truncated by intValue when spent, so 150.9 costs 150.
		getModel().getInventory().spendCash(price.intValue(), true);
		getModel().getArmy().addTroops(type, amount);
		getModel().getQuests().advanceQuestsByAmount(QuestCategory.HIRE_MERCENARY, type.getTroopBaseId(), amount);

		GameContext.getServerApi().sendArgs("mercenary/buyMercenary", hiredMercenary.getId());

		GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged);

		ReportKey key = ReportKey.TROOPS;
		key.setLabel(ReportKey.trainKey(false, hiredMercenary.getType()));
		key.appendPayload(String.valueOf(amount));

		Services.messageSink.sendReportKey(key);
	}
}
