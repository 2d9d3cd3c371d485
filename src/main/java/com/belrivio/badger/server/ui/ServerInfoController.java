/*
 * Shows the details of one server in a small popup and offers one action button, chosen by how the
 * player relates to that server. init classifies the server into a section using the account
 * summaries and the session's server id. onModelLoaded fills the texts, removes the two buttons
 * that do not apply and wires the remaining one to a ServerSectionClickListener, which reads
 * server and accountName from this controller.
 */
package com.belrivio.badger.server.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.common.model.server.ServerListResponse;
import com.belrivio.badger.common.model.server.ServerSummary;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.serverlist.model.ServerItemType;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ServerInfoController extends ViewController {
    ServerInfo server;
    String accountName;
    /**
     * Default when no account summary matches the server.
     */
    private ServerItemType section = ServerItemType.SECTION_NO_ACCOUNT;

    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    public void init(ViewKey key, ServerListResponse list, ServerInfo info){
        super.init(key);
        server = info;

        for (ServerSummary s : list.summaries) {
            if (s.serverId == info.serverId) {
                // A matching summary means an account exists; it is the current one when the
                // session is on this server, otherwise its title is kept as the account name for
                // login.
                if (GameContext.getSession().getServerId() == info.serverId) {
                    section = ServerItemType.SECTION_CURRENT;
                } else {
                    accountName = s.title;
                    section = ServerItemType.SECTION_HAVE_ACCOUNT;
                }
                break;
            }
        }

        // Only servers without an account are reclassified as huge, so a huge server where the
        // player already has an account keeps its account section.
        if (section == ServerItemType.SECTION_NO_ACCOUNT && info.isHugeServer()) {
            section = ServerItemType.SECTION_CANNOT_CREATE_ACCOUNT;
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        getViewModel().findTextNode("originTime").text = TimeFormatter.formatTime(server.otherCount);
        getViewModel().findTextNode("throne").text = server.getCapitalName();
        getViewModel().findTextNode("topAlliance").text = server.getTargetName();

        switch (section) {
            case SECTION_NO_ACCOUNT:
                getViewModel().removeNode("confirm");
                getViewModel().removeNode("enter");
                getViewModel().findActorNode("create").eventListener = new ServerSectionClickListener(this, section);
                break;
            case SECTION_CURRENT:
            // Both share the confirm button, whose listener just closes the view.
            case SECTION_CANNOT_CREATE_ACCOUNT:
                getViewModel().removeNode("enter");
                getViewModel().removeNode("create");
                getViewModel().findActorNode("confirm").eventListener = new ServerSectionClickListener(this, section);
                break;
            case SECTION_HAVE_ACCOUNT:
                getViewModel().removeNode("confirm");
                getViewModel().removeNode("create");
                getViewModel().findActorNode("enter").eventListener = new ServerSectionClickListener(this, section);
                break;
            default:
                throw new PlainException();
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("server", server.title);
    }
}
