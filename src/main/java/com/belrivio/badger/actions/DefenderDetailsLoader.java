/*
 * Receives the defenders of a capital and, for each one, requests that defender's march detail,
 * giving each request a SlotCallback that carries its index into results. An empty list completes
 * at once with an empty array and sends no further requests.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ChainedCallback;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchOwner;

class DefenderDetailsLoader extends ChainedCallback<MarchOwner[], March[]> {
    final CapitalController owner;
    final int capitalId;
    int pending;
    March[] results;

    DefenderDetailsLoader(CapitalController owner, Callback<March[]> callback, int capitalId) {
        super(callback);
        this.owner = owner;
        this.capitalId = capitalId;
    }

    @Override
    public void onResult(MarchOwner[] owners) {
        super.onResult(owners);
        if (owners.length == 0) {
            complete(new March[0]);
        } else {
            // results is sized to the owner count so each detail reply can fill the slot matching
            // its request's index.
            results = new March[owners.length];
            for (int i=0; i < owners.length; i++) {
                owner.getDefenderDetail(capitalId, owners[i].getId(), new SlotCallback(this, i));
            }
        }
    }
}
