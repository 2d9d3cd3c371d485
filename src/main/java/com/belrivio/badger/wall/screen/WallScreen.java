/*
 * Controls the wall screen. init captures the current player. Once the view model loads, it fills
 * the troop gauge and repair cost, the two defending troop rows, the reinforcement and trap
 * groups, and the attack and health buff labels, then wires the two help toggles. Every builder
 * reads the playerData captured in init. A confirmed repair runs ReloadWallRunnable, which reloads
 * and rebuilds the screen.
 */
package com.belrivio.badger.wall.screen;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.TrapUnitData;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitFlagView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.wall.help.WallBuffHelpDialog;
import com.belrivio.badger.wall.help.WallTroopHelpDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class WallScreen extends ViewController {
    /**
     * Set in init before the model loads; package-visible so the listeners in this package can
     * read it.
     */
    PlayerState playerData;
    /**
     * Null until the first toggle click, then kept so the same dialog is shown again.
     */
    WallTroopHelpDialog troopHelpDialog;
    WallBuffHelpDialog buffHelpDialog;

    @Override
    public void init(ViewKey key) {
        super.init(key);
        playerData = GameContext.getSession().getPlayer();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        initView();
        buildTroopGroups();
        buildReinforcedGroup();
        buildTrapsGroup();
        buildBuffLabels();
        // The help toggles become the event listeners of the named troopHelp and buffHelp nodes.
        getViewModel().findEntityNode("troopHelp").eventListener = new TroopHelpToggleListener(this);
        getViewModel().findEntityNode("buffHelp").eventListener = new BuffHelpToggleListener(this);
    }

    private void initView() {
        // Handed to the repair listener, which runs it once the repair is confirmed or costs
        // nothing.
        Runnable reload = new ReloadWallRunnable(this);
        ProgressNode gauge = (ProgressNode) getViewModel().findNodeOfType("gauge", ProgressNode.class);
        // Shows troops over capacity, e.g. 120/200.
        gauge.setText(MessageFormat.format("{0}/{1}", playerData.getDefense().getTroopCount(),
                playerData.getDefense().getWallCapacity()));
        // Both sides are cast to float so the division is not integer division: 120 / 200 gives
        // 0.6, not 0.
        gauge.progress = (float)playerData.getDefense().getTroopCount() / (float)playerData.getDefense().getWallCapacity();
        // Shows the same repair figure that RepairClickListener charges as silver.
        getViewModel().findTextNode("cost").text =
                TimeFormatter.PriceFormatter.format(playerData.getDefense().getRepairPercent());
        getViewModel().findActorNode("repair").eventListener =
                new RepairClickListener(this, reload);
    }

    private void buildTroopGroups() {
        // Up to ten stacks are shown, five in each of two groups; if the list is null, both groups
        // are still added but left empty.
        ArrayList<TroopStack> troops = playerData.getDefense().buildReinforcements();
        int total = 0;
        for(int g = 0; g < 2; g++) {
            // g = 0 and g = 1 map to myTroopGroup#1 and myTroopGroup#2.
            GroupNode group = getViewModel().findGroupNode(String.format(Locale.ROOT, "myTroopGroup#%d", g + 1));
            BoxLayoutNode blrf = WidgetFactory.createItemLayout();
            UiNode blf = blrf.findNode("itemLayout");
            if(troops != null) {
                for(int i = 0; i < 5; i++) {
                    // Slot index across both groups, e.g. g = 1, i = 2 gives slot 7.
                    int idx = g * 5 + i;
                    // Three cases. A slot with a stack shows it and adds to the total. An empty
                    // slot at or past getRowCount is built with the third flag true. An empty slot
                    // below getRowCount is built with it false. E.g. with 3 stacks and a row count
                    // of 6, slots 0–2 are filled, 3–5 are empty, and 6–9 are flagged.
                    if(idx < troops.size()) {
                        TroopStack arm2 = troops.get(idx);
                        total += arm2.getCount();
                        ArmyUnitFlagView buv = new ArmyUnitFlagView();
                        buv.setData(new TroopUnitData(arm2.getTroopType()), arm2.getCount(), false, true);
                        blf.addChild(buv.build());
                    } else if(idx >= playerData.getDefense().getRowCount()) {
                        ArmyUnitFlagView buv = new ArmyUnitFlagView();
                        buv.setData(null, 0, true, true);
                        blf.addChild(buv.build());
                    } else {
                        ArmyUnitFlagView buv = new ArmyUnitFlagView();
                        buv.setData(null, 0, false, true);
                        blf.addChild(buv.build());
                    }
                }
            }
            group.addChild(blrf);
        }
        // The total sums only the stacks placed in the ten slots.
        getViewModel().findTextNode("myTroopAmount").setText(MessageFormat.format("{0}", total));
    }

    private void buildReinforcedGroup() {
        GroupNode group = getViewModel().findGroupNode("reinforcedGroup");
        BoxLayoutNode blrf = WidgetFactory.createItemLayout();
        UiNode blf = blrf.findNode("itemLayout");
        int total = 0;
        // Every reinforcement stack gets a cell with no slot limit, and its count is added to the
        // reinforced total.
        for(TroopStack arm2 : playerData.getDefense().getReinforcements()) {
            total += arm2.getCount();
            ArmyUnitFlagView buv = new ArmyUnitFlagView();
            buv.setData(new TroopUnitData(arm2.getTroopType()), arm2.getCount(), false, true);
            blf.addChild(buv.build());
        }
        getViewModel().findTextNode("reinforcedAmount").setText(MessageFormat.format("{0}", total));
        group.addChild(blrf);        
    }

    private void buildTrapsGroup() {
        GroupNode group = getViewModel().findGroupNode("trapsGroup");
        BoxLayoutNode blrf = WidgetFactory.createItemLayout();
        UiNode blf = blrf.findNode("itemLayout");
        // One cell per trap id, showing its grouped count; cells follow the map's iteration order.
        for(Map.Entry<Integer, Integer> tm : playerData.getDefense().getGroupedCounts().entrySet()) {
            ArmyUnitFlagView buv = new ArmyUnitFlagView();
            // The key is the trap id, resolved with Trap.fromId; the value is the count shown.
            buv.setData(new TrapUnitData(Trap.fromId(tm.getKey())), tm.getValue(), false, false);
            blf.addChild(buv.build());
        }
        group.addChild(blrf);
    }

    private void buildBuffLabels() {
        // Uses the same templates as the buff help rows, filled with the player's current boosts.
        getViewModel().findTextNode("apBuff").setText(Localizer.translate("ui", "wall.apBuff",
                new Object[]{playerData.getDefense().getApBoost()}));
        getViewModel().findTextNode("hpBuff").setText(Localizer.translate("ui", "wall.hpBuff",
                new Object[]{playerData.getDefense().getHpBoost()}));
    }

    @Override
    public String getViewName() {
        // Screen title taken from the wall.name text.
        return Localizer.translate("ui", "wall.name", new Object[0]);
    }

}
