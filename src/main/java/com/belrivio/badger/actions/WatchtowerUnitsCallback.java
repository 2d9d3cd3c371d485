/*
 * Turns the server's observed marches into MarchInfo objects built with the current watchtower
 * level. It appends only the BATTLE_USER ones to the city's battleUnits, which resetBattleUnits()
 * cleared before the request.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.api.Callback;

class WatchtowerUnitsCallback extends Callback<March[]> {
    final CityActions cityActions;

    WatchtowerUnitsCallback(CityActions outer) {
        this.cityActions = outer;
    }

    @Override
    public void onResult(March[] msg) {
        for (March troop : msg) {
            MarchInfo marchInfo = new MarchInfo(troop, this.cityActions.getModel().getCity().getBuildingLevel(CityBuildingType.WATCHTOWER));

            if (marchInfo.getType() == MarchType.BATTLE_USER) {
                this.cityActions.battleUnits.add(marchInfo);
            }
        }
        super.onResult(msg);
    }
}
