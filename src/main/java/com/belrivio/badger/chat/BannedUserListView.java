/*
 * Shows the player's blocked users as a virtual list. init stores the player state and creates an
 * empty list. onModelLoaded copies the blocked-user entries into that list, then attaches a
 * VirtualList driven by the adapter. The adapter reads bannedUsers directly, so the copy happens
 * before the list is built.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;
import java.util.Map;

public class BannedUserListView extends ViewController {
    private PlayerState chatModel;
    ArrayList<Map.Entry<Integer, String>> bannedUsers;
    private VirtualList listController;

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);

        this.chatModel = GameContext.getSession().getPlayer();
        bannedUsers = new ArrayList<>();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        initView();

        DelegateNode listNode = (DelegateNode) getViewModel().findNodeOfType("bannedUserListView", DelegateNode.class);
        BannedUserListAdapter adapter = new BannedUserListAdapter(this);
        listController = new VirtualList(listNode, adapter);
        listNode.setView(listController);
    }

    private void initView() {
        // The list is cleared first so that a repeated load does not duplicate entries; entries
        // follow the blocked-user map's iteration order.
        bannedUsers.clear();
        for (Map.Entry<Integer, String> bannedUser : chatModel.getPreferences().getBlockedUsers().entrySet()) {
            bannedUsers.add(bannedUser);
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "chat.ban.list");
    }
}
