/*
 * Finishes the alias duplicate check started by AliasCheckClickListener: after the superclass's
 * spinner handling, a true result records the alias field's current text as the page's savedAlias,
 * and in every case a dialog reports the outcome.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.common.i18n.Localizer;

class AliasCheckCallback extends SpinnerCallback<Boolean> {

    final AliasCheckClickListener listener;

    AliasCheckCallback(AliasCheckClickListener listener, ViewController page) {
        super(page);
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        String message;
        // A true result means the alias is free; savedAlias is the value CreateClickListener later
        // compares with the page's alias.
        if(getResult())  {
            listener.page.savedAlias = ((HintTextField) listener.page.getView().findActor("allianceAlias")).getTextString();
            message = Localizer.translate("ui", "alliance.check.confirm");
        } else
            message = Localizer.translate("error", "ErrorCode.ALLI_ALIAS_DUPLICATED.desc");

        listener.page.stage.showDialog(Localizer.translate("ui", "alliance.check"),
                message);
    }
}
