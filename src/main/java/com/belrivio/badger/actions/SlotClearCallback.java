/*
 * After the server confirms an account slot was cleared, it stores null for that slot index in the
 * account preferences.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;

class SlotClearCallback extends Callback<Void> {
  final AccountController owner;
  /**
   * The preference slot to null out once the request succeeds.
   */
  final int slotIndex;

  SlotClearCallback(AccountController owner, int slotIndex) {
    super();
    this.owner = owner;
    this.slotIndex = slotIndex;
  }

  @Override
  public void onResult(Void result) {
    super.onResult(result);

    // RPC result: clear the slot in the UI
    GameContext.getPreferences().getAccountPrefs().savePnr(slotIndex, null);
  }
}
