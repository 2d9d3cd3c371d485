/*
 * On a click of the share button, builds a chat share of the owner's battle report and closes the
 * share view. The shared name and power are always the opposing side's: if the player's id equals
 * the attacker id the defender is used, otherwise the attacker. A barbarian camp tile's name
 * replaces the user name, and an empty name becomes the localized capital defender label.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.anim.ClickDetectListener;

class ShareClickListener extends ClickDetectListener
{
    final BattleShareViewController owner;

    ShareClickListener(BattleShareViewController controller)
    {
        owner = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y)
    {
        super.onClick(event, x, y);

        BattleRecord battle = owner.report.getBattle();

        boolean asAttacker = battle.getAttackerId() == GameContext.getSession().getPlayer().getId();
        String name = asAttacker ? battle.defender.getUserName() : battle.attacker.getUserName();

        if (battle.getTile() != null && battle.getTile().getType() == TileType.BARBARIAN_CAMP)
        {
            name = battle.getTile().getName();
        }
        else if (name.equals(""))
        {
            name = Localizer.translate("ui", "capital.defender");
        }

        int power = asAttacker ? battle.defender.getPower() : battle.attacker.getPower();
        // An empty text field falls back to the same default text shown as its hint.
        String comment = owner.shareTextField.getTextString().length() > 0 ? owner.shareTextField.getTextString() :
                Localizer.translate("ui", "mail.battle.share.default");

        GameContext.getSession().getChat().shareBattleReport(comment, name, power, owner.report.getId());

        // Leaves the share view once the share has been handed to chat.
        owner.handleBack();
    }
}
