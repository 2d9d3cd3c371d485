/*
 * Builds the capital defense screen for a capital tile: trap counts, up to ten reinforcement
 * slots, and a strip of troop flags for the selected reinforcement. setup replaces init and stores
 * the tile, the marches and the base slot count. create then requests each nearby
 * legion-increasing village, and each reply raises unlockedSlots and rebuilds the view. When the
 * model loads, templates are filled in a fixed order, and clicking a slot's check button calls
 * toggleTroopGroup. That method swaps the flag strip's actor for the chosen march, or hides it
 * when the same slot is clicked again.
 */
package com.belrivio.badger.capital.defense;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.TrapUnitData;
import com.belrivio.badger.army.view.ArmyUnitImageView;
import com.belrivio.badger.army.view.TroopGroupFlagView;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.UnitSlot;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.Orientation;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.SizeMode;

import java.util.ArrayList;
import java.util.Map;

public class CapitalDefenseView extends ViewController {
    private Tile city;
    private BoxLayoutNode troopGroup;
    private ArrayList<TroopGroupFlagView> troopSlots;
    /**
     * Indexed by slot number: slot i shows troops[i], and slots at or beyond troops.length render
     * as empty.
     */
    private March[] troops;
    /**
     * -1 means no reinforcement is selected and the blank group is shown.
     */
    private int selectedIndex;
    /**
     * Package-private so that TroopChangeCallback can raise it before a rebuild; slots at this
     * index and above are marked disabled.
     */
    int unlockedSlots;


    /**
     * Blocks the inherited entry point so the view can only be set up with a tile and marches.
     */
    @Override
    public void init(ViewKey aModel) {
        throw new PlainException();
    }


    public void setup(ViewKey viewKey, Tile tile, March[] troops) {
        super.init(viewKey);
        this.city = tile;
        this.troops = troops;
        troopSlots = new ArrayList<TroopGroupFlagView>();
        selectedIndex = -1;
        // The base count comes from the capital record; village bonuses are added later by the
        // callbacks started in create.
        unlockedSlots = tile.getRecord().getCapital().getBaseLegionCount();
    }


    @Override
    public void create() {
        super.create();
        // One tile request goes out per INCREASE_LEGION unit in the capital's region, and each
        // reply adds its bonus and rebuilds independently.
        for(UnitSlot slot : GameContext.getWorld().getMap().getRegion(city.getX(), city.getY()).getUnits()) {
            if(slot.getType() == VillageSpecialty.INCREASE_LEGION) {
                GameContext.getWorld().requestTile(slot.getX(), slot.getY(), new TroopChangeCallback(this, this));
            }
        }
    }


    @Override
    protected void onModelLoaded(ViewSpec aModelGraph) {
        super.onModelLoaded(aModelGraph);
        // The order matters: updateTroopCount attaches the troopGroup that buildTroopGroup
        // creates, so swapping those two would add a null child.
        initView();
        buildUserGroups();
        buildTroopGroup();
        updateTroopCount();
    }


    private void initView() {
        GroupNode trapsGroup = getViewModel().findGroupNode("trapsGroup");
        trapsGroup.addChild(WidgetFactory.createSubTitle(Localizer.translate("ui", "capital.status.trap")));
        GroupNode trapGroupNode = getViewModel().findGroupNode("trapGroup");
        BoxLayoutNode itemLayout = WidgetFactory.createItemLayout();
        UiNode targetLayout = itemLayout.findNode("itemLayout");
        // The trap template is removed from the tree and used as a stamp. Each entry renames it,
        // fills it and adds a copy, with that entry's image, to the layout.
        getViewModel().removeNode("trapGroup");
        // With no trap counts, the subtitle and an empty item layout are still added.
        if(city.getCapitalState().getTrapCounts() != null) {
            int index = 0;
            for(Map.Entry<Integer, Integer> trapEntry : city.getCapitalState().getTrapCounts().entrySet()) {
                // The template is renamed and filled before copying, so each copy gets its own
                // name and count while the template keeps being reused.
                trapGroupNode.name = "trapGroup_" + String.valueOf(index);
                trapGroupNode.findTextNode("count").setText(String.valueOf(trapEntry.getValue()));
                ArmyUnitImageView unitImage = new ArmyUnitImageView();
                unitImage.setUnit(new TrapUnitData(Trap.fromId(trapEntry.getKey())), true);
                // Scaled to 0.59, with the 22-unit offset written as 22 / 0.59 (about 37.3) in the
                // image's unscaled units.
                unitImage.getSpec().scale = .59f;
                unitImage.getSpec().x = 22f / .59f;
                unitImage.getSpec().y = 22f / .59f;
                // The image is added to the copy, not the template, so trap images do not pile up
                // across entries.
                UiNode trapCopy = trapGroupNode.copy();
                trapCopy.addChild(unitImage.build());
                targetLayout.addChild(trapCopy);
                index++;
            }
        }
        trapsGroup.addChild(itemLayout);
    }


    private void buildUserGroups() {
        GroupNode usersGroup = getViewModel().findGroupNode("usersGroup");
        usersGroup.addChild(WidgetFactory.createSubTitle(Localizer.translate("ui", "capital.status.reinforcement")));
        GroupNode userGroup = getViewModel().findGroupNode("userGroup");
        getViewModel().removeNode("userGroup");
        // First row: slots 0 to 4 are laid out left to right, each 124 units after the previous
        // template position.
        for(int i = 0; i < 5; i++) {
            if(i < troops.length) {
                userGroup.name = "userGroup_" + String.valueOf(i);
                String imagePath = HeroData.getPortraitPathByIndex(troops[i].getOwner().getFirstSlot());
                // A march owner without a portrait for its first slot gets the default lord frame.
                userGroup.findImageNode("icon").file = imagePath != null ? imagePath : "images_ext/frame/frame_lord.png";
                userGroup.findTextNode("name").setText(troops[i].getOwner().getDisplayName());
                // The slot index is stored on the button so the click listener knows which march
                // to show.
                userGroup.findEntityNode("checkButton").userObject = i;
                userGroup.findEntityNode("checkButton").eventListener = new TroopToggleListener(this);
            } else {
                userGroup.removeNode("icon");
                userGroup.removeNode("name");
                userGroup.removeNode("checkButton");
                userGroup.findImageNode("frame").file = "images_ext/frame/frame_heroportrait09.png";
                // Example: with 3 unlocked slots and 1 march, slot 0 is filled, slots 1 and 2 are
                // empty, and slots 3 and 4 are marked disabled.
                if(i >= unlockedSlots) {
                    userGroup.findTextNode("disable").text = "no";
                }
            }
            usersGroup.addChild(userGroup.copy());
            userGroup.x += 124;
        }

        // Second row: the template is moved back to x = 2, y = 193 for slots 5 to 9.
        userGroup.x = 2;
        userGroup.y = 193;
        for(int i = 5; i < 10; i++) {
            if(i < troops.length) {
                userGroup.name = "userGroup_" + String.valueOf(i);
                String imagePath = HeroData.getPortraitPathByIndex(troops[i].getOwner().getFirstSlot());
                userGroup.findImageNode("icon").file = imagePath != null ? imagePath : "images_ext/frame/frame_lord.png";
                userGroup.findTextNode("name").setText(troops[i].getOwner().getDisplayName());
                userGroup.findEntityNode("checkButton").userObject = i;
                // Second-row buttons use TroopSlotListener, which also just calls toggleTroopGroup
                // with the stored index.
                userGroup.findEntityNode("checkButton").eventListener = new TroopSlotListener(this);
            } else {
                userGroup.removeNode("icon");
                userGroup.removeNode("name");
                userGroup.removeNode("checkButton");
                userGroup.findImageNode("frame").file = "images_ext/frame/frame_heroportrait09.png";
                if(i >= unlockedSlots) {
                    userGroup.findTextNode("disable").text = "no";
                }
            }
            usersGroup.addChild(userGroup.copy());
            userGroup.x += 124;
        }
    }


    private void buildTroopGroup() {
        // The first strip holds five empty flags; toggleTroopGroup later replaces it, found by the
        // name "selectedTroopGroup".
        troopGroup = WidgetFactory.createLinearLayout(Orientation.horizontal, SizeMode.wrap, SizeMode.wrap);
        troopGroup.centerAligned = true;
        troopGroup.name = "selectedTroopGroup";
        for(int i = 0; i < 5; i++) {
            TroopGroupFlagView groupFlag = new TroopGroupFlagView();
            groupFlag.setGroup(null, null, true, true, false);
            groupFlag.getSpec().y = 30;
            troopGroup.addChild(groupFlag.build());
            troopSlots.add(groupFlag);
        }
    }


    private void updateTroopCount() {
        GroupNode userTroopsGroup = getViewModel().findGroupNode("userTroopsGroup");
        userTroopsGroup.addChild(troopGroup);
        int count = 0;
        // The total covers every reinforcing march, not only the selected one.
        for(March entry : troops) {
            count += entry.getArmy().countTroops();
        }
        userTroopsGroup.findTextNode("troopCountAmount").setText(String.valueOf(count));
        // Hidden until a slot is selected in toggleTroopGroup.
        userTroopsGroup.visible = false;
    }


    /**
     * Clicking the selected slot again hides the strip and shows the blank group. Any other index
     * rebuilds the strip from that march's first five troop stacks; for example, a march with 3
     * stacks fills flags 0 to 2 and leaves 3 and 4 empty.
     */
    void toggleTroopGroup(int index) {
        if(selectedIndex == index) {
            getView().findGroup("userTroopsGroup").setVisible(false);
            getView().findGroup("blankGroup").setVisible(true);
            selectedIndex = -1;
        } else {
            Group userTroopsGroup = getView().findGroup("userTroopsGroup");
            userTroopsGroup.setVisible(true);
            Actor selectedGroup = userTroopsGroup.findActor("selectedTroopGroup");
            // The old strip is found by name and removed, so the replacement must keep the name
            // "selectedTroopGroup" for the next toggle to find it.
            selectedGroup.remove();

            BoxLayoutNode troopGroup = WidgetFactory.createLinearLayout(Orientation.horizontal, SizeMode.wrap, SizeMode.wrap);
            troopGroup.centerAligned = true;
            troopGroup.name = "selectedTroopGroup";
            for(int j = 0; j < 5; j++) {
                TroopGroupFlagView groupFlag = new TroopGroupFlagView();
                if(j < troops[index].getArmy().getTroops().size()) {
                    groupFlag.setGroup(troops[index].getArmy(), troops[index].getArmy().getTroops().get(j), true, true, false);
                } else {
                    groupFlag.setGroup(null, null, true, true, false);
                }
                groupFlag.getSpec().y = 30;
                troopGroup.addChild(groupFlag.build());
            }
            // Built straight into a live actor, because the view already exists and is not rebuilt
            // on each selection.
            userTroopsGroup.addActor(troopGroup.buildView(getViewModel()));
            getView().findGroup("blankGroup").setVisible(false);
            selectedIndex = index;
        }
    }


    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // The group lets zero buttons be checked, while libGDX ButtonGroup's default maximum of
        // one keeps at most one slot checked.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.setMinCheckCount(0);
        for(int i = 0; i < 10; i++) {
            // Only occupied slots have a checkButton, so empty slots are skipped to avoid a null
            // lookup.
            if(i < troops.length) {
                Button select = (Button)((Group)getView().findActor("userGroup_" + String.valueOf(i))).findActor("checkButton");
                buttonGroup.add(select);
            }
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "capital.defense");
    }
}
