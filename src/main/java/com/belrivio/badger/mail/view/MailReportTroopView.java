/*
 * One row of a battle loss list, in either a dead-unit form or a wall-damage form. The mode is
 * fixed by whichever setter ran last, because each setter sets isDead. Dead-unit rows show the
 * name, count, icon and tier marks of any ArmyUnitData, whether troop or trap. Wall rows show a
 * fixed wall icon and hide the tier marks.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

import java.text.MessageFormat;

public class MailReportTroopView extends View {

    private ArmyUnitData deadTroop;
    private int count;
    private int wallDamage;
    private int wallMaxDamage;
    /**
     * Defaults to false, so a row whose setters never ran renders as a wall row with 0 damage.
     */
    private boolean isDead;

    public MailReportTroopView() {
        super(new ViewKey("mail/mailReportTroopView"));
    }

    public void setDeadTroop(ArmyUnitData deadTroop, int count) {
        this.deadTroop = deadTroop;
        this.count = count;
        this.isDead = true;
    }

    public void setWallDamage(int wallDamage, int wallMaxDamage) {
        this.wallDamage = wallDamage;
        this.wallMaxDamage = wallMaxDamage;
        this.isDead = false;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        if (isDead) {
            // Renders as "name x count", and MessageFormat applies locale digit grouping to the
            // count.
            specNode.findTextNode("deadTroop").setText(MessageFormat.format("{0} x {1}", this.deadTroop.getName(), count));
            specNode.findImageNode("icon").file = this.deadTroop.getIconFile();

            // Tiers above the unit's level get the plain mark
            UiNode tierDisplay = specNode.findNode("tierDisplay");
            // Children from index getLevel() onward are reset. A level-2 unit with five tier
            // images keeps the first two and resets indices 2 to 4. A level at or above the child
            // count changes nothing.
            for (int m = this.deadTroop.getLevel(); m < tierDisplay.children.size(); m++) {
                ((ImageNode) tierDisplay.children.get(m)).file = "images_ext/icon/mark_tier001.png";
            }
        } else {
            specNode.findImageNode("icon").file = "images_ext/troop_small/wall_s.jpg";
            // The value is negated before the integer division, which truncates toward zero, so a
            // wallDamage of 250 shows "-2" and 99 shows "0".
            specNode.findTextNode("deadTroop").setText(String.valueOf(-wallDamage / 100));
            specNode.findNode("tierDisplay").visible = false;
        }
    }

    @Override
    public void detach() {
        super.detach();
    }
}
