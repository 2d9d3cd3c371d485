/*
 * Handles the reply for one alliance badge slot: the wrapped callback gets it first, then the slot
 * is stored in the controller's primary cache under its key, the key's pending entry is removed,
 * and every queued listener gets the same slot.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;

import java.util.ArrayList;

class AllianceCacheCallback extends ResultCallback<AllianceBadgeSlot> {
    final AllianceController controller;
    final int key;
    final ArrayList listeners;

    AllianceCacheCallback(AllianceController controller, Callback<AllianceBadgeSlot> callback, int key, ArrayList listeners) {
        super(callback);
        this.controller = controller;
        this.key = key;
        this.listeners = listeners;
    }

    @Override
    public void onResult(AllianceBadgeSlot badge) {
        super.onResult(badge);
        controller.primaryCache.put(key, badge);
        // Boxing the key selects remove(Object) rather than an index-based remove where both
        // exist.
        controller.pendingCallbacks.remove(Integer.valueOf(key));
        // The raw list holds untyped elements, so each is cast to Callback before it is given the
        // slot.
        for (Object listener : listeners) {
            ((Callback) listener).onResult(badge);
        }
    }
}
