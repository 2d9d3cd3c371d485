package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.player.PlayerState;

public class MarchState {
	private PlayerState troop;
	private int count;
	private boolean battleUser;
	private boolean otherBattle;

	/**
	 * reset stores the model, zeroes count and clears both battle flags.
	 */
	public void reset(PlayerState troop)
	{
		this.troop = troop;
		count = 0;
		battleUser = false;
		otherBattle = false;
	}

	public boolean isBattleUser() { return battleUser; }
	public void markBattleType(MarchType type)
	{
		// BATTLE_USER sets battleUser, any other type sets otherBattle; only reset clears
		// either flag.
		switch (type) {
			case BATTLE_USER:
				battleUser = true;
				break;
			default:
				otherBattle = true;
		}
	}
}
