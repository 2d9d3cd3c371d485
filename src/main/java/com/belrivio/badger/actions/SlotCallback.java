package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.api.Callback;

/**
 * Stores one result in the loader's slot and completes the loader once all slots are filled.
 *
 */
class SlotCallback extends Callback<March> {
    final DefenderDetailsLoader owner;
    final int index;

    SlotCallback(DefenderDetailsLoader owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * A slot is filled only on success; a request that never succeeds leaves its slot null.
     */
    @Override
    public void onResult(March msg) {
        super.onResult(msg);
        owner.results[index] = msg;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Every completion is counted, not just successes, so complete fires once, when the last
        // of results.length requests finishes, even if some slots are null.
        if (++owner.pending == owner.results.length) {
            owner.complete(owner.results);
        }
    }
}
