/*
 * Collects an optional comment for sharing one battle report mail to chat. The report must be
 * given through init(ViewKey, Mail) before the view is built. The click listener wired in
 * onModelLoaded reads both report and shareTextField from this controller, and viewLoaded fills
 * shareTextField, so a share click works only once the view has loaded.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;

public class BattleShareViewController extends ViewController
{
    Mail report;
    HintTextField shareTextField;

    public BattleShareViewController()
    {
    }

    // Only usable with a report, see init(ViewKey, Mail)
    @Override
    public void init(ViewKey viewKey)
    {
        throw new PlainException();
    }

    public void init(ViewKey viewKey, Mail report)
    {
        super.init(viewKey);
        this.report = report;
    }

    @Override
    protected void onModelLoaded(ViewSpec model)
    {
        super.onModelLoaded(model);

        // The listener holds this controller and reads its fields at click time, not now.
        getViewModel().findActorNode("share").eventListener = new ShareClickListener(this);
    }

    @Override
    public void viewLoaded()
    {
        super.viewLoaded();
        shareTextField = (HintTextField) getView().findActor("textField");
        shareTextField.setHint(Localizer.translate("ui", "mail.battle.share.default"));
    }

    @Override
    public String getViewName()
    {
        return Localizer.translate("ui", "mail.battle.share.name");
    }
}
