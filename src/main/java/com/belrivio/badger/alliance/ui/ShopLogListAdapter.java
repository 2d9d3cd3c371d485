/*
 * Adapts the alliance shop log to list cells: it fetches log entries for the current time from the
 * alliance shop and binds member name, item name, log type, time and, for purchases only, the
 * honor spent. Names of players without a member record fall back to a localized placeholder.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.alliance.AllianceShopLog;
import com.belrivio.badger.common.model.alliance.AllianceShopLogType;

import java.text.MessageFormat;
import java.util.ArrayList;

/* package */ class ShopLogListAdapter extends ListAdapter<AllianceShopLog> {

    private ArrayList<AllianceShopLog> logEntries;

    final ShopLogController controller;

    public ShopLogListAdapter(ShopLogController controller) {
        this.controller = controller;
        refreshEntries();
    }

    /* package */ final void refreshEntries() {
        // Passes the player's current count value to getLogs and replaces the whole list with what
        // it returns.
        logEntries = controller.alliance.getShop().getLogs(controller.world.getCount());
    }

    private String getMemberName(int playerId) {
        // Players with no member record in the alliance get the localized placeholder instead of a
        // name.
        return controller.alliance.getMember(playerId) == null
                ? Localizer.translate("ui", "monster.awards.dialog.no.member")
                : controller.alliance.getMember(playerId).getName();
    }

    @Override
    public ViewSpec createCell(int index, AllianceShopLog item) {
        return UiLoader.loadUiView("alliance/allianceShopLogListCell.json");
    }

    @Override
    public void bindCell(ViewSpec cellView, int index, AllianceShopLog item) {
        // The log's item id is resolved to its shop item for the name and cost.
        AllianceShopItem shopItem = AllianceShopItem.getById(item.getItemID());
        cellView.findTextNode("user").text = getMemberName(item.getPlayerID());
        cellView.findTextNode("item").text = shopItem.getItem().getName();
        cellView.findTextNode("type").text = String.format("[%s]", item.getType().getLabel());
        cellView.findTextNode("time").text = TimeFormatter.formatTime(item.getTime());
        // The price row is made visible and filled only for PROCURE entries; a cost of 300 shows
        // as "-300".
        if (item.getType() == AllianceShopLogType.PROCURE) {
            cellView.findNode("procurePrice").visible = true;
            cellView.findTextNode("honor").text = MessageFormat.format("-{0}", shopItem.getTotalHonorCost());
        }
    }

    @Override
    public int getCount() {
        return logEntries.size();
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }

    @Override
    public AllianceShopLog getItem(int index) {
        return logEntries.get(index);
    }
}
