/*
 * Click handler that unbans one user id through the session chat, then asks the owning list view
 * to rebuild before running the base click handling.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class UnbanClickListener extends ClickDetectListener {
    final BannedUserListView owner;
    int userId;

    public UnbanClickListener(BannedUserListView owner, int userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        GameContext.getSession().getChat().unban(userId);
        owner.rebuild();
        super.onClick(event, x, y);
    }
}
