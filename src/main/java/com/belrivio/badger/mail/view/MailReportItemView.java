/*
 * Section of a battle report that lists the report's items. One template group from the layout is
 * repeatedly filled with an item's icon and text, then copied into the view.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.item.Item;

public class MailReportItemView extends View {

    private BattleRecord report;

    public MailReportItemView() {
        super(new ViewKey("mail/mailReportItemView"));
    }

    public void setReport(BattleRecord report) {
        this.report = report;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        // The item group is taken out and used as a template, one copy per item
        GroupNode itemsGroup = specNode.findGroupNode("itemGroup");
        // The template is removed from the spec so only the filled copies appear. With no items
        // the section stays empty.
        specNode.removeNode("itemGroup");

        if (report.items != null) {
            for (Integer key : report.items.keySet()) {
                int itemId = key;
                // Each item is looked up twice by id, once for the icon path and once for the text
                // from getInfoUrl.
                itemsGroup.findImageNode("image").file = Item.getItem(itemId).getIconPath();
                itemsGroup.findTextNode("desc").setText(Item.getItem(itemId).getInfoUrl());
                // The template is overwritten on every pass, so each added node comes from copy()
                // rather than from the template itself.
                specNode.addChild(itemsGroup.copy());
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
    }
}
