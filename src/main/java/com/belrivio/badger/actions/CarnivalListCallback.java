/*
 * Receives the carnival list from the server and stores a copy in the manager. It forces the next
 * available count to recount, then requests progress values for the new list.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.api.Callback;

import java.util.ArrayList;
import java.util.Arrays;

class CarnivalListCallback extends Callback<CarnivalEvent[]> {
    final CarnivalManager carnivalManager;

    CarnivalListCallback(CarnivalManager outer) {
        carnivalManager = outer;
    }

    @Override
    public void onResult(CarnivalEvent[] msg) {
        super.onResult(msg);
        carnivalManager.setCarnivals(new ArrayList<>(Arrays.asList(msg)));

        carnivalManager.nextCountTime = 0;
        carnivalManager.fetchProgresses();
    }
}
