/*
 * On click, opens a mail compose view addressed to the march owner's user name and pushes it onto
 * the watchtower controller's transition handler.
 */
package com.belrivio.badger.watchtower;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.mail.list.MailComposeController;
import com.belrivio.badger.screen.stack.ViewKey;

class WriteMailListener extends ClickDetectListener {

    private final WatchtowerController controller;
    MarchInfo watchtower;
    int index;

    public WriteMailListener(WatchtowerController controller, MarchInfo watchtower, int index){
        this.controller = controller;
        this.watchtower = watchtower;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {

        MailComposeController compose = new MailComposeController();

        compose.init(new ViewKey("mail/mailWriteViewController"));
        // The receiver is preset after init and before the push, so the compose view opens with
        // the owner's name already filled in.
        compose.setPresetReceiver(watchtower.getOwner().getUserName());

        controller.getTransitionHandler().push(compose);

        // The base click handling runs after the compose view has been pushed.
        super.onClick(event, x, y);
    }
}
