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
        String name = asAttacker ? battle.defender.getName() : battle.attacker.getName();

        if (battle.getTarget() != null && battle.getTarget().getTileType() == TileType.BARBARIAN_CAMP)
        {
            name = battle.getTarget().getName();
        }
        else if (name.equals(""))
        {
            name = Localizer.translate("ui", "capital.defender");
        }

        int power = asAttacker ? battle.defender.getPower() : battle.attacker.getPower();
        String comment = owner.shareTextField.getTextString().length() > 0 ? owner.shareTextField.getTextString() :
                Localizer.translate("ui", "mail.battle.share.default");

        GameContext.getSession().getShare().share(comment, name, power, owner.report.getMailId());

        owner.handleBack();
    }
}
