/*
 * Click listener for one mail menu button that reports its fixed MailAction to the menu's
 * controller as a pooled MAIL_MENU_CLICKED event.
 */
package com.belrivio.badger.mail.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.mail.action.MailAction;
import com.belrivio.badger.anim.ClickDetectListener;

class MailMenuClickListener extends ClickDetectListener {

    /**
     * Read on every click rather than once, so the controller the menu holds at click time is the
     * one notified.
     */
    final MailMenuView menuView;
    private MailAction action;

    public MailMenuClickListener(MailMenuView menuView, MailAction action) {
        this.menuView = menuView;
        this.action = action;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Base click handling runs first, then the event is dispatched.
        super.onClick(event, x, y);
        PooledUiEvent.dispatch(menuView.controller, UiEventType.MAIL_MENU_CLICKED, 0, action);
    }
}
