/*
 * Closes the enchant panel, then stores the panel's selected item ids as the march items of its
 * legion.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.GameContext;

class ItemUseTask implements Runnable {

    final ItemUseListener listener;

    ItemUseTask(ItemUseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.handleBack();
        GameContext.getSession().getMarch().setMarchItems(listener.owner.legion.getId(), listener.owner.getSelectedIds());
    }

}
