/*
 * Shows the server list grouped into sections and opens a server's details in a popup when one is
 * selected. init keeps the response and builds the item list right away; onModelLoaded then hands
 * the items and the computed cutoff to a ServerListAdapter inside a virtual list. Items come as a
 * section header followed by its servers: the current server, servers with an account, servers
 * open for new accounts, and huge servers.
 */
package com.belrivio.badger.server.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.common.model.server.ServerListResponse;
import com.belrivio.badger.common.model.server.ServerSummary;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.serverlist.model.ServerItemType;
import com.belrivio.badger.serverlist.model.ServerListItem;
import com.belrivio.badger.serverlist.view.ServerListAdapter;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;
import java.util.Collections;

public class ServerListController extends ViewController implements PooledEventHandler {
    private PlayerState state;
    private ServerListResponse serverList;
    private ArrayList<ServerListItem> items;
    /**
     * otherCount threshold passed to the list adapter, taken from the power-sorted server list.
     */
    private int cutoff;

    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    public void init(ViewKey key, ServerListResponse list){
        super.init(key);
        state = GameContext.getSession().getPlayer();
        serverList = list;
        items = new ArrayList<ServerListItem>();

        initView();
    }

    private void initView(){
        items.clear();
        // Working copy; servers are removed from it once placed, so later sections only see what
        // is left.
        ArrayList<ServerInfo>curr = new ArrayList<ServerInfo>();
        curr.addAll(serverList.servers);

        Collections.sort(curr, new ServerPowerComparator(this));

        // Cutoff is the third-highest value, or the lowest one when there are at most three servers.
        if (curr.size() > 3) {
            // Counts 50, 40, 30, 20 give 30; counts 50, 40 go to the else branch and give 40.
            cutoff = curr.get(2).otherCount;
        } else {
            cutoff = curr.get(curr.size() - 1).otherCount;
        }

        // Re-sorted by id once the cutoff is known; the current, no-account and huge sections
        // follow this order, while the account section follows the order of the summaries.
        Collections.sort(curr, new ServerIdComparator(this));
        for (ServerInfo si : curr) {
            if (GameContext.getSession().getServerId() == si.serverId) {
                items.add(new ServerListItem(ServerItemType.SECTION_CURRENT, null, 0));
                // The current server's row carries the player's game level in place of a
                // population.
                items.add(new ServerListItem(ServerItemType.SERVER, si, state.getGame().getLevel()));
                // Removing during the loop is followed by break, so the iterator is not used
                // again.
                curr.remove(si);
                break;
            }
        }

        // done makes each section header appear once, and only when at least one server falls in
        // that section.
        boolean done = false;
        for (ServerSummary s : serverList.summaries) {
            for (ServerInfo si : curr) {
                if (s.serverId == si.serverId) {
                    if (!done) {
                        items.add(new ServerListItem(ServerItemType.SECTION_HAVE_ACCOUNT, null, 0));
                        done = true;
                    }
                    // Servers with an account show the summary's population; the other sections
                    // pass 0.
                    items.add(new ServerListItem(ServerItemType.SERVER, si, s.population));
                    curr.remove(si);
                    break;
                }
            }
        }

        done = false;
        for (ServerInfo si : curr) {
            // The last two loops split what remains: non-huge servers can take a new account, huge
            // ones cannot.
            if (!si.isHugeServer()) {
                if (!done) {
                    items.add(new ServerListItem(ServerItemType.SECTION_NO_ACCOUNT, null, 0));
                    done = true;
                }
                items.add(new ServerListItem(ServerItemType.SERVER, si, 0));
            }
        }

        done = false;
        for (ServerInfo si : curr) {
            if (si.isHugeServer()) {
                if (!done) {
                    items.add(new ServerListItem(ServerItemType.SECTION_CANNOT_CREATE_ACCOUNT, null, 0));
                    done = true;
                }
                items.add(new ServerListItem(ServerItemType.SERVER, si, 0));
            }
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        getViewModel().findTextNode("name").text = Localizer.translate("ui", "serverList.name");
        getViewModel().findActorNode("cancel").eventListener = new ServerListCancelListener(this);

        DelegateNode listHolder = (DelegateNode) getViewModel().findNodeOfType("serverListView", DelegateNode.class);
        ServerListAdapter adapter = new ServerListAdapter(items, cutoff, this);
        listHolder.setView(new VirtualList(listHolder, adapter));
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.LIST_ITEM_SELECTED) {
            ServerInfo server = (ServerInfo)event.getData();
            ServerInfoController serverInfoController = new ServerInfoController();
            serverInfoController.init(new ViewKey("server/serverInfoViewController"), serverList, server);
            // The selected item's data is taken as a ServerInfo and passed with the full response,
            // so the popup can find the matching account summary.
            stage.show(PopupController.create(serverInfoController, PopupSize.SMALL));
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "serverList.name");
    }
}
