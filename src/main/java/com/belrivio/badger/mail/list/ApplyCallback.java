/*
 * Handles the reply to an alliance lookup started by ApplyClickListener. A null result shows a
 * "nothing found" toast. A non-null summary opens an AllianceInfoPage, which is pushed onto the
 * letter controller's transition stack, reached through owner.owner.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceSummary;
import com.belrivio.badger.alliance.ui.AllianceInfoPage;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ToastPopup;

class ApplyCallback extends SpinnerCallback<AllianceSummary> {

    /**
     * The listener that started the request; its own owner is the MailLetterViewController whose
     * transition handler receives the page.
     */
    final ApplyClickListener owner;

    ApplyCallback(ApplyClickListener owner, ViewController viewController) {
        super(viewController);
        this.owner = owner;
    }

    @Override
    public void onResult(AllianceSummary res) {
        // Base spinner handling runs first, before the branch, for null and non-null results
        // alike.
        super.onResult(res);
        if (res == null) {
            ToastPopup.show(Localizer.translate("ui", "alliance.apply.nothing"));
        } else {
            AllianceInfoPage page = new AllianceInfoPage();
            page.open(new ViewKey("alliance/allianceApplyViewController"), res);
            owner.owner.getTransitionHandler().push(page);
        }
    }

}
