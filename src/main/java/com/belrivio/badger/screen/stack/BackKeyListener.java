/*
 * Turns key releases on the stage into back navigation and, in development builds, a debug
 * shortcut. BACK or DEL first asks the stage to handle back, and only a true result ends the
 * method there; other results fall through to the debug check, which needs development options and
 * a player.
 */
package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.player.PlayerState;

class BackKeyListener extends InputListener {
    final BadgerStage stage;

    BackKeyListener(BadgerStage stage) {
        this.stage=stage;
    }

    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        // handleBackPressed may already have popped a controller or posted the exit popup even
        // when it returns false.
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.DEL) && stage.handleBackPressed()) {
            return super.keyUp(event, keycode);
        }
        if (GameContext.getConfig().getOptions().getDevelopment() && GameContext.getSession().getPlayer() != null) {
            PlayerState player = GameContext.getSession().getPlayer();
            // debug key: completes the first active march
            if (keycode == 253) {
                // Withdrawals are skipped, at most one march is completed per press, and the key
                // is consumed even when none qualifies.
                for (March march: player.getMarches().getAllMarches()) {
                    if (!march.hasArrived(GameClock.now()) && march.getPurpose() != MarchType.WITHDRAWAL) {
                        GameContext.getSession().getMarch().complete(march.getId());
                        break;
                    }
                }
                return true;
            }
        }
        return super.keyUp(event, keycode);
    }
}
