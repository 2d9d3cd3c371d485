/*
 * Context menu for a single mail offering reply, forward, block and delete. setup must run before
 * the model is attached, because onModelAttached reads mailStatus to decide which buttons work.
 * Each working button gets a MailMenuClickListener that reads this view's controller, so the menu
 * only describes the choice and the controller acts on it.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.mail.action.MailAction;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;

public class MailMenuView extends View {

    /**
     * Package-private so MailMenuClickListener can read it when a button is clicked.
     */
    PooledEventHandler controller;
    private int mailStatus;

    public MailMenuView() {
        super(new ViewKey("mail/mailMenuView"));
    }

    public void setup(PooledEventHandler controller, int mailStatus) {
        this.controller = controller;
        this.mailStatus = mailStatus;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        // Button specs are looked up by their node names in the layout, so renaming a node there
        // breaks these lookups.
        TextButtonSpec btnReply = getSpec().findActorNode("reply");
        TextButtonSpec btnForward = getSpec().findActorNode("forward");
        TextButtonSpec btnBlock = getSpec().findActorNode("block");
        TextButtonSpec btnDelete = getSpec().findActorNode("delete");

        btnReply.text = Localizer.translate("ui", "mail.reply");
        btnForward.text = Localizer.translate("ui", "mail.forward");
        btnBlock.text = Localizer.translate("ui", "mail.block");
        btnDelete.text = Localizer.translate("ui", "mail.delete");

        // Only deletion is offered when the status is 0
        if (mailStatus == 0) {
            // Disabled buttons also get no listener, so a status of 0 cannot produce a reply,
            // forward or block event.
            btnReply.isDisabled = true;
            btnForward.isDisabled = true;
            btnBlock.isDisabled = true;
        } else {
            btnReply.eventListener = new MailMenuClickListener(this, MailAction.REPLY);
            btnForward.eventListener = new MailMenuClickListener(this, MailAction.FORWARD);
            btnBlock.eventListener = new MailMenuClickListener(this, MailAction.BLOCK);
        }
        // Delete is wired outside the status check, so it works for every status.
        btnDelete.eventListener = new MailMenuClickListener(this, MailAction.DELETE);
    }
}
