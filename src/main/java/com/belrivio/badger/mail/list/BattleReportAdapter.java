/*
 * Supplies list cells for the battle reports in MailListController.mails. Every cell comes from
 * one layout and is then bound to its report: watch and share listeners, read-state dimming, time,
 * icon, a win or defeat badge, a title and a message. Read state, send time, icon and the user id
 * used for the result all come from controller.mailbox, so every row shares them; only report
 * fields vary by position.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;

class BattleReportAdapter extends ListAdapter {
    final MailListController controller;

    BattleReportAdapter(MailListController controller) {
        this.controller = controller;
    }

    @Override
    public ViewSpec createCell(int position, Object item) {
        return loadCell(position, (BattleRecord) item);
    }

    @Override
    public Object getItem(int position) {
        return getReport(position);
    }

    @Override
    public void bindCell(ViewSpec cell, int position, Object item) {
        bindCellReport(cell, position, (BattleRecord) item);
    }

    /**
     * The layout is the same for every row and ignores position and report; all data is applied in
     * bindCellReport.
     */
    public ViewSpec loadCell(int position, BattleRecord report) {
        return UiLoader.loadUiView("mail/mailListCellBattleReport");
    }

    /**
     * Runs on every bind, so new listeners replace any left on a reused cell. Tapping either the
     * watch button or the content area opens the report at this position.
     */
    public void bindCellReport(ViewSpec view, int position, BattleRecord report) {
        view.findActorNode("watch").eventListener = new ReportWatchListener(controller, position);
        view.findActorNode("share").eventListener = new ReportShareListener(controller);
        // Mail that has been read is dimmed to 40% opacity.
        view.findNode("content").alpha = controller.mailbox.isRead() ? 0.4F : 1;
        view.findNode("content").eventListener = new ReportWatchListener(controller, position);
        view.findTextNode("time").setText(TimeFormatter.formatTime(controller.mailbox.sentTime));
        view.findImageNode("icon").file = controller.mailbox.getIconPath();

        fillCell(view, report);
    }

    private void fillCell(ViewSpec view, BattleRecord report) {
        TileRecord subTile = TileRecord.findById(report.getTileSubId());
        int packed = report.getTileId();
        // Each coordinate is made a String first so MessageFormat applies no number grouping: x
        // 1234 and y 56 give "1234,56" rather than "1,234,56".
        String coord = MessageFormat.format("{0},{1}", String.valueOf(Tile.unpackX(packed)), String.valueOf(Tile.unpackY(packed)));

        // The ternary binds looser than ||, so the test is "mailbox user attacked, or the sub-tile
        // is a barbarian camp"; if so the result is attackerWon. Otherwise the mailbox user
        // defended and won only when the attacker lost, so attackerWon true gives the defeat
        // badge.
        boolean won = report.attacker.getUserId() == controller.mailbox.userId || (subTile != null && subTile.getType() == TileType.BARBARIAN_CAMP) ? report.attackerWon : !report.attackerWon;
        view.findNode("resultIcon").visible = true;
        view.findNode("win").visible = won;
        view.findNode("defeat").visible = !won;

        String gameName = GameContext.getSession().getPlayer().getGame().getPlayerName();
        String name;
        // Title and counterpart are chosen against the session player, not the mailbox user. As
        // attacker the shown name is the defender's; otherwise it is the attacker's.
        if (report.getAttackerId() == GameContext.getSession().getPlayer().getId()) {
            view.findTextNode("title").setText(
                    Localizer.translate("ui", "mail.battle.attack", coord));
            name = report.defender.getUserName();

        } else {
            view.findTextNode("title").setText(
                    Localizer.translate("ui", "mail.battle.defense", coord));
            name = report.attacker.getUserName();
        }

        // A barbarian camp's dialog title, or a localized capital-defender label when the defender
        // id is 0, replaces the user name picked above.
        if (subTile != null && subTile.getType() == TileType.BARBARIAN_CAMP) {
            name = subTile.getDialogTitle();
        } else if (report.getDefenderId() == 0) {
            name = Localizer.translate("ui", "capital.defender");
        }


        view.findTextNode("message").setText(Localizer.translate("ui", "mail.battle.message", gameName, name));
    }


    @Override
    public int getCount() {
        return controller.mails.size();
    }

    public BattleRecord getReport(int index) {
        return controller.mails.get(index);
    }
}
