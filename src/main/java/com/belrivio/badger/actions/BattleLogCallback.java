/*
 * Caches each battle log the server returns under its battle id in MarchService.battleLogs, then
 * passes the log on to the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;

class BattleLogCallback extends Callback<TutorialBattleLog>
{
	final long battleId;
	final MarchService outer;
	BattleLogCallback(MarchService outer, Callback callback, long battleId)
	{
		super(callback);
		this.outer = outer;
		this.battleId = battleId;
	}

	@Override
	public void onResult(TutorialBattleLog data)
	{
		outer.battleLogs.put(battleId, data);
		super.onResult(data);
	}
}
