/*
 * Finishes a relay once the march's origin tile arrives from the world: it adds any plantation
 * resources to the march, updates the march toward the new target, spends energy, may drop the
 * city's protection buff, then reports to the server and raises events. MarchService.relayMarch
 * builds this callback after only checking energy, so on the relay path energy is consumed here,
 * when the tile comes back.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.event.GameEvent;

class MarchRelayCallback extends Callback<Tile> {
	final March march;
	final Tile target;
	final MarchType battleType;
	/**
	 * Holds the travel time that relayMarch passes; it is used only for consumeEnergy.
	 */
	final int marchId;

	final MarchService outer;
	MarchRelayCallback(MarchService outer, final March march, Tile target, MarchType marchType, int marchId)
	{
		super();
		this.outer = outer;
		this.march = march;
		this.target = target;
		this.battleType = marchType;
		this.marchId = marchId;
	}

	@Override
	public void onResult(Tile data)
	{
		super.onResult(data);

		// Plantation resources are read twice at the same count, once into the march's pending
		// resources and once into its army.
		if (data.getType() == TileType.PLANTATION) {
			march.addPendingResources(data.getPlantationState().peekResources(outer.getModel().getCount()));
			march.getArmy().addResources(data.getPlantationState().peekResources(outer.getModel().getCount()));
		}
		march.update(outer.getModel(), target, battleType);
		outer.getModel().getMarches().consumeEnergy(marchId);
		outer.getModel().getMarches().updateMarch(march);
		int spend = target.getResourceCount();
		// Relaying to a valid target ends the city's protection in the same way startMarch does,
		// judged by the relay target's resource count.
		if (outer.getModel().getCity().isCityProtected() && outer.getModel().getMarches().isTargetValid(spend)) {
			outer.getModel().getCity().removeBuff(ItemEffect.PROTECT_CITY);
			GameContext.getEventDispatcher().dispatch(GameEvent.CityBuffChanged);
		}

		MarchData marchData = new MarchData(target.getId(), target.getDataId(), target.getResourceCount());
		// The server is told only after all local state has been updated, and the events follow
		// last.
		GameContext.getServerApi().sendArgs("march/relay", march.getId(), marchData);

		GameContext.getEventDispatcher().dispatch(GameEvent.MarchEnergyUsed, target);
		GameContext.getEventDispatcher().dispatch(GameEvent.MarchUpdated);
	}
}
