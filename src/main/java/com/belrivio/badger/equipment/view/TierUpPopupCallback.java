/*
 * Completion handler for a tier-up request that opens the execute variant of the tier popup for
 * the same slot.
 */
package com.belrivio.badger.equipment.view;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.equipment.tier.EquipmentTierPopup;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

/**
 * The view controller given to super hosts the spinner; the owner supplies the equipment and the
 * stage for the next popup.
 */
class TierUpPopupCallback extends SpinnerCallback<Integer[]> {
  final EquipmentTierUpController owner;
  final EquipmentTierPopup popupType;
  final int slotNumber;
  final PooledEventHandler listener;

  TierUpPopupCallback(EquipmentTierUpController owner, ViewController viewController
          , EquipmentTierPopup popupType, int slotNumber, PooledEventHandler listener) {
    super(viewController);
    this.owner = owner;
    this.popupType = popupType;
    this.slotNumber = slotNumber;
    this.listener = listener;
  }

  @Override
  public void onComplete() {
    super.onComplete();
    // The new popup reuses the stored slot and listener, so its result goes to the same handler
    // for the same slot.
    EquipmentPopup popup = new EquipmentPopup();
    popup.setup(new ViewKey("equipment/equipmentTierUpPopupViewController"), owner.equipment, popupType.getExecuteVariant(), slotNumber, listener);
    owner.stage.show(PopupController.create(popup, PopupSize.SMALL));
  }
}
