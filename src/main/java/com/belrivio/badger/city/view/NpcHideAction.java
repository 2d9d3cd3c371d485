/*
 * The last step of the NPC fade sequence: it removes the listener's NPC view from its parent and
 * finishes at once.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class NpcHideAction extends Action {

    final NpcDialogListener listener;
    NpcHideAction(NpcDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public boolean act(float delta) {
        listener.view.remove();
        return true;
    }
}
