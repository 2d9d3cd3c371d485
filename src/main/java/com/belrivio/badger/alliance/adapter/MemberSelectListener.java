/*
 * Click listener for a member row. It first runs the base click handling, then sends an
 * ACTION_SELECTED event carrying the row's entry to the adapter's dispatcher.
 */
package com.belrivio.badger.alliance.adapter;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.alliance.model.AllianceMemberSelection;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class MemberSelectListener extends ClickDetectListener {
    final MemberListAdapter adapter;
    final AllianceMemberSelection entry;

    MemberSelectListener(MemberListAdapter adapter, AllianceMemberSelection entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(InputEvent inputEvent, float x, float y) {
        super.onClick(inputEvent, x, y);
        // The int argument is a fixed 0, so the entry alone identifies the member.
        PooledUiEvent.dispatch(adapter.dispatcher, UiEventType.ACTION_SELECTED, 0, entry);
    }
}
