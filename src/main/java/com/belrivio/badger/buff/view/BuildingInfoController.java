/*
 * Shows details for the building on one city field: an image, its effect values, a description,
 * and buttons for cancelling construction or the work running in it. The controller must be
 * configured through setBuilding, which runs the base init and resolves the player and building
 * from the session, because calling init directly throws. onModelLoaded edits the loaded view spec
 * in a fixed order: image, effects, buttons, then info button visibility. viewLoaded attaches the
 * info button listener to the built actor.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.buff.view2.BuildingImageView;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;

import java.text.MessageFormat;

public class BuildingInfoController extends ViewController {
    private PlayerState player;
    CityField cityField;
    Building building;

    @Override
    public void init(ViewKey key) {
        // Always throws, so setBuilding is the only way to initialise this controller with the
        // city field it needs.
        throw new PlainException();
    }

    public void setBuilding(ViewKey key, CityField cityField) {
        super.init(key);
        this.cityField = cityField;
        this.player = GameContext.getSession().getPlayer();
        // The building is resolved from the current player's city by the field's id.
        this.building = GameContext.getSession().getPlayer().getCity().getBuilding(this.cityField.getId());
    }

    @Override
    public String getViewName() {
        return building.getName();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        addBuildingImage();
        addEffects();
        updateButtons();
        model.findNode("infoButton").visible = building.getType().hasInfo();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // The listener goes on the actor from getView, while onModelLoaded only set the spec
        // node's visibility.
        getView().findActor("infoButton").addListener(new OpenBuildingInfoListener(this));
    }

    private void addBuildingImage() {
        BuildingImageView imageView = new BuildingImageView();
        imageView.setBuildingId(cityField);
        imageView.getSpec().layoutMarginTop = 13f;
        // Inserting at index 0 puts the image before every other child of the view model.
        getViewModel().insertChild(0, imageView.getSpec());
    }

    private void addEffects() {
        getViewModel().findTextNode("description").text = building.getInfoUrl();
        BoxLayoutNode effectLayout = getViewModel().findNodeOfType("buildingEffectLayout",
                BoxLayoutNode.class);
        // Effect slots 1 to 3 are checked, and a slot whose value is 0 gets no row.
        for(int i = 1; i <= 3; i++) {
            if(building.getEffectValue(i) != 0) {
                int effectValue = building.getEffectValue(i);
                GroupNode node = UiLoader.loadUiGroup("building/buildingInfoEffectItem.json");
                switch(building.getType()) {
                    // For a tavern the effect value is used as an item id, and the item's name is
                    // shown instead of the number.
                    case TAVERN:
                        node.findTextNode("effect").text = MessageFormat.format("{0}: {1}", building.getEffectValueName(i),
                                Item.getItem(effectValue).getName());
                        break;
                    case WALL:
                        if(i == 3) {
                            // The wall's third slot shows the value minus the value divided by the
                            // defense factor, so a value of 100 with factor 4 shows 100 - 25 = 75.
                            node.findTextNode("effect").text = MessageFormat.format("{0}: {1}", building.getEffectValueName(i),
                                    effectValue - (effectValue / player.getDefense().getFactor()));
                        } else {
                            node.findTextNode("effect").text = MessageFormat.format("{0}: {1}", building.getEffectValueName(i),
                                    effectValue);
                        }
                        break;
                    default:
                        node.findTextNode("effect").text = MessageFormat.format("{0}: {1}", building.getEffectValueName(i),
                                effectValue);
                }
                // Only slot 1 gets a zero top margin, so if slot 1 is empty the first visible row
                // still has a margin of 1.
                node.layoutMarginTop = i == 1 ? 0 : 1;
                effectLayout.addChild(node);
            }
        }
    }

    private void updateButtons() {
        // This local hides the building field, which is why the field is reached through
        // this.building below; it is true when the city's current construction targets this field.
        boolean building = player.getCity().getConstruction().buildingId == cityField.getId();
        boolean upgrading = player.getCity().getConstruction().getEndTime() > player.getServerTime();
        boolean disassemble = player.getCity().getConstruction().isInstant();
        TextButtonSpec actionButton = getViewModel().findActorNode("cancelBuilding");
        DismissBuildingListener listener = new DismissBuildingListener(this);
        listener.setFlags(building, upgrading, disassemble);
        // Labels are chosen in priority order: disassemble for an instant construction on this
        // field, cancel upgrade for one still running, and dismiss for a military building;
        // otherwise the button is removed.
        if(building && disassemble) {
            actionButton.text = Localizer.translate("ui", "construction.disassembleTitle");
        } else if(building && upgrading) {
            actionButton.text = Localizer.translate("ui", "work.cancel.upgrade");
        } else if(this.building.isMilitary()) {
            actionButton.text = Localizer.translate("ui", "dismiss.building.confirm.title");
        } else {
            getViewModel().removeNode("cancelBuilding");
        }
        actionButton.eventListener = listener;

        TextButtonSpec cancelAction = getViewModel().findActorNode("cancelAction");
        cancelAction.eventListener = new CancelWorkListener(this);
        // The second button cancels work in progress. It stays only for a forge, trapper yard,
        // academy or barrack whose queue ends after the server time and, except for the forge,
        // holds a trap, research or troop; every other case removes it.
        switch(this.building.getType()) {
            case FORGE:
                if(player.getInventory().getCraftingJob().getEndTime() > player.getServerTime()) {
                    cancelAction.text = Localizer.translate("ui", "work.cancel.craft");
                } else {
                    getViewModel().removeNode("cancelAction");
                }
                break;
            case TRAPPER_YARD:
                if(player.getDefense().getManufactureQueue().getEndTime() > player.getServerTime() && player.getDefense().getManufactureQueue().getTrap() != null) {
                    cancelAction.text = Localizer.translate("ui", "work.cancel.craft");
                } else {
                    getViewModel().removeNode("cancelAction");
                }
                break;
            case ACADEMY:
                if(player.getResearch().getStudy().getEndTime() > player.getServerTime() && player.getResearch().getStudy().getResearch() != null) {
                    cancelAction.text = Localizer.translate("ui", "work.cancel.study");
                } else {
                    getViewModel().removeNode("cancelAction");
                }
                break;
            case BARRACK:
                if(player.getArmy().getTrainingQueue().getEndTime() > player.getServerTime() && player.getArmy().getTrainingQueue().getTroop() != null) {
                    cancelAction.text = Localizer.translate("ui", "work.cancel.train");
                } else {
                    getViewModel().removeNode("cancelAction");
                }
                break;
            default:
                getViewModel().removeNode("cancelAction");
        }

    }
}
