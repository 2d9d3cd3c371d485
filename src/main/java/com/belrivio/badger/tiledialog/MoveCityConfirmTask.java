/*
 * Runnable run when the protection warning is confirmed. It sends the move-city request for the
 * tile currently selected on the parent task's controller.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;

class MoveCityConfirmTask implements Runnable {
    final MoveCityTask parent;

    MoveCityConfirmTask(MoveCityTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        GameContext.getSession().getWorld().moveCity(parent.controller.selectedTile.getId(), new Callback<Integer>());
    }
}
