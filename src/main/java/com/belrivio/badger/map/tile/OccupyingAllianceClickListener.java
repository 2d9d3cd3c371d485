/*
 * When tapped, asks the session for full information on the alliance whose id is
 * getOccupiedAmount. OccupyingAllianceInfoCallback then shows that alliance's screen.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class OccupyingAllianceClickListener extends ClickDetectListener {
    final ThroneDialog owner;

    OccupyingAllianceClickListener(ThroneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        GameContext.getSession().getAlliance().getAllianceInfo(owner.tile.getCapitalState().getOccupiedAmount(), new OccupyingAllianceInfoCallback(this, owner));
    }
}
