/*
 * Help panel view. Once the model is attached, the spec's close node gets a listener that removes
 * this view when clicked.
 */
package com.belrivio.badger.ui.merchant;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class MerchantHelpView extends View {
    public MerchantHelpView() {
        super(new ViewKey("merchant/merchantHelpView"));

    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        getSpec().findActorNode("close").eventListener = new CloseHelpClickListener(this);

    }
}
