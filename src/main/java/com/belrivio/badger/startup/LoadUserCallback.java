/*
 * Turns the server's game snapshot into a running session. The player state is linked, stamped
 * with the game clock and logged as user metadata. If the tutorial is unfinished and a locally
 * saved tutorial player exists, that saved player starts with a new handler; otherwise the
 * snapshot state starts with the task's handler. The task is finished on every successful result.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Snapshot;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.net.handler.NetworkEventHandler;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;

class LoadUserCallback extends ServerErrorCallback<Snapshot> {
    final LoadUserTask owner;

    LoadUserCallback(LoadUserTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Snapshot snapshot) {
        PlayerState state = snapshot.state;

        // Links the state and stamps it with the current game clock before any session uses it.
        state.linkAll();
        state.setTime(GameClock.now());

        Services.logger.setUserMetadata(
                state.getId(),
                state.getGame().getPlayerName(),
                Services.deviceStatus.getVersionCode(),
                "1.3.3");

        if(state.getPreferences().isTutorialFinished()) {
            GameContext.getSession().startSession(state, owner.stage);
            // Alliance details and carnival entries from the snapshot are applied only on the
            // tutorial-finished path.
            if (state.getAlliance().hasAlliance()) {
                state.getAlliance().setAlliance(snapshot.info);
            }
            GameContext.getSession().getCarnival().setCarnivals(snapshot.entries);
        } else {
            PlayerState p = GameContext.getPreferences().getContextPrefs().loadFteUser();
            // With no saved tutorial player, the snapshot state starts the session as usual.
            if(p == null) {
                GameContext.getSession().startSession(state, owner.stage);
            } else {
                p.linkAll();
                p.setTime(GameClock.now());

                GameContext.getSession().startSession(p, new NetworkEventHandler());
            }
        }

        owner.finish();
    }
}
