/*
 * Spinner callback for a Reward request that shows the acquired reward in a popup once the request
 * completes.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

final class RewardAcquiredCallback extends SpinnerCallback<Reward> {
        final ViewController dialog;

        /**
         * The first controller goes to the superclass; the second is kept as the popup's stage.
         */
        RewardAcquiredCallback(ViewController viewController, ViewController vc) {
            super(viewController);
            this.dialog = vc;
        }

        @Override public void onComplete() {
            // Superclass completion runs before the popup is built.
            super.onComplete();
            AcquireItemPopup awarded = new AcquireItemPopup();
            awarded.setup(new ViewKey("item/acquiredRewardViewController"), getResult());
            dialog.stage.show(awarded);
        }
    }
