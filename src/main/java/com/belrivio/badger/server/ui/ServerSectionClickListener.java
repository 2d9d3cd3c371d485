/*
 * Handles the single action button in the server info popup, acting on the section fixed when the
 * listener was made. Servers without an account log in with no account name, those with an account
 * log in with the stored account name, and the current or huge servers just close the popup.
 */
package com.belrivio.badger.server.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.serverlist.model.ServerItemType;

class ServerSectionClickListener extends ClickDetectListener {
    final ServerInfoController owner;
    private ServerItemType section;

    public ServerSectionClickListener(ServerInfoController owner, ServerItemType section) {
        this.owner = owner;
        this.section = section;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Base click handling runs before the section action.
        super.onClick(event, x, y);

        switch (section) {
            case SECTION_NO_ACCOUNT:
                GameContext.getSession().getAccountController().login(owner.server, null);
                break;
            case SECTION_CURRENT:
            case SECTION_CANNOT_CREATE_ACCOUNT:
                owner.handleBack();
                break;
            case SECTION_HAVE_ACCOUNT:
                GameContext.getSession().getAccountController().login(owner.server, owner.accountName);
                break;
            default:
                throw new PlainException();
        }
    }
}
