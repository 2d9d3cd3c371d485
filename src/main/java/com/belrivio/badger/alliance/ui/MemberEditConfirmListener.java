/*
 * Confirms a member-role edit: closes the role dialog, then sends a MEMBER_EDIT_CONFIRM event with
 * the chosen rank and role to the dialog's role listener.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class MemberEditConfirmListener extends ClickDetectListener {
    final MemberRoleDialog dialog;

    MemberEditConfirmListener(MemberRoleDialog memberRoleDialog) {
        this.dialog = memberRoleDialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The dialog is closed before the event is dispatched, and the rank and role are read from
        // the dialog right after.
        dialog.handleBackSecondary();
        PooledUiEvent.dispatch(dialog.roleListener, UiEventType.MEMBER_EDIT_CONFIRM, dialog.selectedRank, dialog.role);
    }
}
