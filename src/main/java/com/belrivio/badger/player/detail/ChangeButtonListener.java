/*
 * Handles clicks on the change button of the name/comment edit popup by forwarding the typed text
 * to the popup's event handler.
 */
package com.belrivio.badger.player.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.player.model.PlayerEditType;

class ChangeButtonListener extends ClickDetectListener {
    final NameCommentEditPopup popup;

    ChangeButtonListener(NameCommentEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The popup's mode picks the event type: NAME sends PLAYER_EDIT_NAME_CLICKED, and any
        // other mode sends PLAYER_EDIT_COMMENT_CLICKED. The code is 0 and the payload is the
        // field's current text.
        PooledUiEvent.dispatch(popup.listener,
                popup.mode == PlayerEditType.NAME ? UiEventType.PLAYER_EDIT_NAME_CLICKED : UiEventType.PLAYER_EDIT_COMMENT_CLICKED, 0, popup.inputField.getTextString());
    }
}
