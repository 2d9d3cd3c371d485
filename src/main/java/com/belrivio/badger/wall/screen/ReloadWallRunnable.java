/*
 * Repairs the wall through the session's city actions, then reloads and rebuilds the wall screen
 * so it shows the repaired state.
 */
package com.belrivio.badger.wall.screen;

import com.belrivio.badger.GameContext;

class ReloadWallRunnable implements Runnable {
    final WallScreen wallScreen;

    ReloadWallRunnable(WallScreen wallScreen) {
        this.wallScreen = wallScreen;
    }

    @Override
    public void run() {
        com.belrivio.badger.GameContext.getSession().getCityActions().repairWall();
        wallScreen.getTransitionHandler().reload();
        wallScreen.rebuild();
    }
}
