/*
 * Builds the reinforcement screen as a vertical stack of five rows. It creates one row per battle
 * station slot granted by the building's yield. A slot holding a troop shows its portrait and a
 * dismiss button. An empty slot shows a request button, or a countdown while a request is still
 * active. Rows beyond the yield, up to five in total, are disabled and name the building level
 * that unlocks them. Each button's listener changes the session and then calls rebuild.
 */
package com.belrivio.badger.reinforce;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitImageView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class ReinforceScreen extends ViewController {
    private PlayerState player;

    @Override
    public void init(ViewKey key) {
        super.init(key);
        player = GameContext.getSession().getPlayer();
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        int stationCount = player.getCity().getBuildingYield(CityBuildingType.BATTLE_STATION);
        // Rows start at y 340 and move up by 131 each. With a yield of 3, the active rows sit at
        // 340, 471 and 602, and the disabled rows at 733 and 864.
        int posY = 340;
        ArrayList<TroopStack> troops = player.getDefense().getReinforcements();
        for (int i = 0; i < stationCount; i++) {
            GroupNode troopItem;
            // A null reinforcement list is treated as empty, so every slot shows as empty.
            if (troops != null && i < troops.size()) {
                // troop exist
                troopItem = UiLoader.loadUiGroup("battleStation/battleStationTroopItem");
                GroupNode portrait = troopItem.findGroupNode("troopPortrait");

                ArmyUnitImageView image = new ArmyUnitImageView();
                image.setUnit(new TroopUnitData(troops.get(i).getTroopType()), true);
                image.getSpec().scale = 0.8f;
                portrait.addChild(image.getSpec());

                TextButtonSpec dismissButton = troopItem.findActorNode("dismiss");
                dismissButton.eventListener = new DismissTroopListener (
                        this, i);
            } else {
                // no troop
                troopItem = UiLoader.loadUiGroup("battleStation/battleStationEmptyItem");
                TextButtonSpec requestButton = troopItem.findActorNode("request");
                // The player's own member record holds the expiry time of the last reinforcement
                // request.
                Member alliance = player.getAlliance().getAlliance().getMember(player.getId());
                // A request is allowed only once the expiry time is below player.getCount().
                // Otherwise the button is disabled and the remaining difference is shown as a
                // duration.
                if (alliance.getReinforceRequestExpireTime() < player.getCount()) {
                    // enabled
                    requestButton.eventListener = new RequestTroopListener(this);
                } else {
                    requestButton.isDisabled = true;
                    troopItem.findTextNode("message").text =
                            TimeFormatter.formatDuration(alliance.getReinforceRequestExpireTime() - player.getCount()) + " " +
                            Localizer.translate("ui", "alliance.canRequest");
                }

            }

            // Row labels are 1-based, so slot 0 is labelled as column 1.
            troopItem.findTextNode("index").text = Localizer.translate("ui", "reinforce.column", i + 1);
            troopItem.x = 55;
            troopItem.y = posY;
            posY += 131;

            getViewModel().addChild(troopItem);
        }

        // Disabled rows fill the list up to five. When the yield is already 5 or more, none are
        // added.
        for (; stationCount < 5; stationCount++) {
            GroupNode troopItem = UiLoader.loadUiGroup("battleStation/battleStationDisabledItem");
            troopItem.findTextNode("message").text =
                    Localizer.translate("ui", "reinforce.limit", getRequiredLevel(stationCount));
            troopItem.x = 55;
            troopItem.y = posY;
            posY += 131;

            getViewModel().addChild(troopItem);
        }
    }

    // level of the first battle station whose effect value exceeds the given count
    private int getRequiredLevel(int count) {
        // A count of 0 maps to level 1. Otherwise the chain is walked from the first level, and 0
        // is returned if no level's effect value exceeds the count. For example, with effect
        // values 2, 3 and 4, a count of 3 returns the third level.
        int level = 0;
        if (count != 0) {
            Building building = Building.fromType(CityBuildingType.BATTLE_STATION);
            while (building != null) {
                if (building.getEffectValue1() > count) {
                    level = building.getLevel();
                    break;
                }
                building = building.getNextBuilding();
            }
        } else {
            level = 1;
        }
        return level;
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "reinforce.name");
    }
}
