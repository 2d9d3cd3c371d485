/*
 * Resources section of a battle report, writing five resource amounts into fixed labels. A null
 * Resources shows 0 for each of them.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.Resources;

public class MailReportResourceView extends View {

    private Resources resources;

    public MailReportResourceView() {
        super(new ViewKey("mail/mailReportResourceView"));
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        if (this.resources != null) {
            // The label names do not match the resource types one to one: "coin" shows SILVER and
            // "iron" shows ORE.
            specNode.findTextNode("coin").setText(TimeFormatter.PriceFormatter.format(this.resources.getAmount(ResourceType.SILVER)));
            specNode.findTextNode("food").setText(TimeFormatter.PriceFormatter.format(this.resources.getAmount(ResourceType.FOOD)));
            specNode.findTextNode("wood").setText(TimeFormatter.PriceFormatter.format(this.resources.getAmount(ResourceType.WOOD)));
            specNode.findTextNode("stone").setText(TimeFormatter.PriceFormatter.format(this.resources.getAmount(ResourceType.STONE)));
            specNode.findTextNode("iron").setText(TimeFormatter.PriceFormatter.format(this.resources.getAmount(ResourceType.ORE)));
        } else {
            // Plain "0" is written here instead of formatting zero, so both branches set every
            // label.
            specNode.findTextNode("coin").setText("0");
            specNode.findTextNode("food").setText("0");
            specNode.findTextNode("wood").setText("0");
            specNode.findTextNode("stone").setText("0");
            specNode.findTextNode("iron").setText("0");
        }
    }
}
