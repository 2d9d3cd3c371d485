/*
 * Completion callback for an item-paid name change: once the base result handling has run, it
 * closes the edit popup behind the use button.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.api.Callback;

class ItemUseCallback extends Callback<Void> {
    final UseButtonListener listener;

    ItemUseCallback(UseButtonListener listener) {
        this.listener = listener;
    }

    @Override 
    public void onResult(Void res) {
        super.onResult(res);
        listener.popup.handleBack();
    }
}
