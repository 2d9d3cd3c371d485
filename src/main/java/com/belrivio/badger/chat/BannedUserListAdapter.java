/*
 * Supplies rows for the banned-user list. Data is read live from the owner's bannedUsers list, and
 * each row shows a user name and wires its button to unban that user's id.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.Map;

class BannedUserListAdapter extends ListAdapter<Map.Entry<Integer, String>> {
    final BannedUserListView owner;

    BannedUserListAdapter(BannedUserListView owner) {
        this.owner = owner;
    }

    @Override
    public ViewSpec createCell(int index, Map.Entry<Integer, String> item) {
        return UiLoader.loadUiViewFor(new ViewKey("chat/bannedUserListCell"));
    }

    @Override
    public void bindCell(ViewSpec bannedUserView, int index, Map.Entry<Integer, String> item) {
        // The entry value is the shown name and the key is the user id given to the unban
        // listener; rebinding a cell replaces its earlier listener.
        bannedUserView.findTextNode("userName").text = item.getValue();
        bannedUserView.findActorNode("button").eventListener = new UnbanClickListener(owner, item.getKey());
    }

    @Override
    public float getDefaultHeight() {
        return 4f;
    }

    @Override
    public Map.Entry<Integer, String> getItem(int i) {
        // Both getItem and getCount read owner.bannedUsers, so the list must be filled before the
        // VirtualList uses the adapter.
        return owner.bannedUsers.get(i);
    }

    @Override
    public int getCount() {
        return owner.bannedUsers.size();
    }
}
