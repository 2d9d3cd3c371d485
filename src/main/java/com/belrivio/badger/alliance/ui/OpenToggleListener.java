/*
 * Flips the alliance's join setting on click: it sends the inverse of the cached isPublic flag to
 * setJoinApproval, and OpenToggleCallback rebuilds the page when the reply arrives.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class OpenToggleListener extends ClickDetectListener {

    final AllianceConfigPage page;

    OpenToggleListener(AllianceConfigPage page) {
        this.page = page;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        GameContext.getSession().getAlliance().setJoinApproval(!page.allianceInfo.isPublic(), new OpenToggleCallback(this, page));
    }
}
