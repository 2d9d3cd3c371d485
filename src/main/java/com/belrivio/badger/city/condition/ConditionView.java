/*
 * Builds a vertical list of requirement rows for a condition panel, each row loaded from the same
 * conditionItem UI group and filled with an icon, a localized label, satisfied or unsatisfied
 * markers and an optional acquire button. A caller first passes the requirement, two resource
 * bundles and an event handler to setup, which also fetches the player state from the game
 * session. When the view's model is attached, onModelAttached adds rows in a fixed order: time,
 * population, level and building, resources, then items. Resource and item rows carry listeners
 * that send add-resource, craft or buy events to the handler, while the other rows get no
 * listener.
 */
package com.belrivio.badger.city.condition;

import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.text.MessageFormat;
import java.util.Map;

public class ConditionView extends View {
    /**
     * Defaults to an empty Requirement, but setup may replace it with null, which skips the level
     * and building rows.
     */
    private Requirement condition = new Requirement();
    private ResourceBundle owned = new ResourceBundle();
    private ResourceBundle required = new ResourceBundle();
    private PlayerState gameState;
    private PooledEventHandler handler;
    /**
     * Zero means no population row is added; only the five-argument setup sets another value.
     */
    private int population;

    public ConditionView() {
        super(new ViewKey("city/condition/conditionView"));
    }

    /**
     * Assigns the required argument to the owned field and the owned argument to the required
     * field, and the row builders read the fields rather than the argument names. Population is
     * reset to zero, so calling this overload after the five-argument one drops the earlier
     * population.
     */
    public void setup(Requirement condition, ResourceBundle required, ResourceBundle owned, PooledEventHandler ph) {
        // gameState is assigned only here and the row builders read it, so setup has to run before
        // the model is attached.
        this.gameState = GameContext.getSession().getPlayer();
        this.handler = ph;
        this.condition = condition;
        this.owned = required;
        this.required = owned;
        this.population = 0;
    }

    public void setup(Requirement condition, ResourceBundle required, ResourceBundle owned, PooledEventHandler ph, int population) {
        this.setup(condition, required, owned, ph);
        // Set after delegating, because the four-argument setup zeroes population.
        this.population = population;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        // The call order below is the order in which rows appear in the container.
        BoxLayoutNode container = model.findNodeOfType("conditionContainer", BoxLayoutNode.class);
        this.addTimeCondition(container);
        this.addPopulationCondition(container);
        this.addLevelAndBuildingConditions(container);
        this.addResourceConditions(container);
        this.addItemConditions(container);
        // Starting at index 1 leaves the first row flush with the top and puts a 7-unit gap above
        // every later row; with zero or one row, nothing changes.
        for (int i = 1; i < container.children.size(); i++) {
            container.children.get(i).layoutMarginTop = 7;
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
    }

    private void addTimeCondition(BoxLayoutNode container) {
        // Only a positive time in the required field adds a row; the owned field's time becomes
        // the before value and the required field's time the after value.
        if (this.required.time > 0) {
            container.addChild(createStaticRow(ResourceBundle.getTimeCostLabel(), ResourceBundle.getMarkTimeIconPath(), this.owned.time, this.required.time));
        }
    }

    private void addPopulationCondition(BoxLayoutNode container) {
        if (this.population > 0) {
            // Free space is house space minus troops and units in training, floored at zero: 100
            // space, 80 troops and 30 in training give -10, shown as 0, so a population of 5 is
            // marked unsatisfied.
            container.addChild(createProgressRow(Localizer.translate("ui", "condition.population"), "images_ext/icon/mark_building.png", this.population, Math.max(0, this.gameState.getArmy().getTotalHouseSpace() - this.gameState.getArmy().getTroopCount(true) - this.gameState.getArmy().getTrainingQueue().getTrainingCount())));
        }
    }

    private void addLevelAndBuildingConditions(BoxLayoutNode container) {
        if (this.condition != null) {
            if (this.condition.level > 0) {
                // Satisfied when the player's level is at least the required level; the null
                // callback hides the acquire button.
                container.addChild(createButtonItem(Localizer.translate("ui", "condition.user.level", this.condition.level, this.gameState.getGame().getLevel()), "images_ext/icon/mark_level.png", this.gameState.getGame().getLevel() >= this.condition.level, null));
            }
            if (this.condition.building != null) {
                Building buildingInfo = Building.fromId(this.condition.building);
                container.addChild(createButtonItem(buildingInfo.getName(), buildingInfo.getMarkIcon(), this.gameState.getCity().meetsRequirement(this.condition.building), null));
            }
        }
    }

    private void addResourceConditions(BoxLayoutNode container) {
        for (ResourceType rt : ResourceType.values()) {
            // Any nonzero required amount, negative included, gets a row: the owned field's amount
            // is the current value, the required field's amount is the target, and the inventory
            // amount decides the satisfied marker.
            if (this.required.getAmount(rt) != 0) {
                container.addChild(createChangeRow(
                        rt.getDisplayName(),
                        rt.getMarkIcon(),
                        this.owned.getAmount(rt),
                        this.required.getAmount(rt),
                        this.gameState.getInventory().getResource(rt),
                        new EventTriggerListener(this.handler,
                                UiEventType.ADD_RESOURCE_CLICKED)
                ));
            }
        }
    }

    private void addItemConditions(BoxLayoutNode container) {
        // Items come from the owned field's map; a null map adds no rows, and an entry with a
        // count of zero is skipped after its Item has been looked up.
        if (this.owned.item != null) {
            for (Map.Entry<Integer, Integer> entry : this.owned.item.entrySet()) {
                Item item = Item.getItem(entry.getKey());
                if (entry.getValue() != 0) {
                    // An effect value from 1 to 6 is read as a quality level, which gives a
                    // quality-prefixed name, a craft button and a craft event; any other value
                    // gives the plain name and a buy event.
                    if (1 <= item.getEffectValue() && item.getEffectValue() <= 6) {
                        container.addChild(createItemRow(Localizer.translate("ui", "assignment.condition.item", ItemQuality.fromLevel(item.getEffectValue()).getDisplayName(), item.getName()), item.getIconPath(), true, entry.getValue(), this.gameState.getInventory().getItemCount(item.getId()),
                                new EventTriggerListener(handler,
                                        UiEventType.ADD_CRAFT_ITEM_CLICKED,
                                        item.getEffectValue(), item)
                        ));
                    } else {
                        container.addChild(createItemRow(item.getName(), item.getIconPath(), false, entry.getValue(), this.gameState.getInventory().getItemCount(item.getId()),
                                new EventTriggerListener(handler,
                                        UiEventType.ADD_BUY_ITEM_CLICKED,
                                        item.getEffectValue(), item)
                        ));
                    }
                }
            }
        }
    }

    private GroupNode createButtonItem(String text, String icon, boolean verified, Runnable callback) {
        GroupNode conditionItem = UiLoader.loadUiGroup("city/condition/conditionItem");
        conditionItem.findImageNode("icon").file = icon;
        conditionItem.findTextNode("name").text = text;
        conditionItem.findNode("satisfiedIcon").visible = verified;
        conditionItem.findNode("unsatisfiedIcon").visible = !verified;
        // The button shows only for a non-null callback, and both callers pass null, so level and
        // building rows never offer one.
        conditionItem.findNode("acquireInsufficient").visible = callback != null;

        return conditionItem;
    }

    private GroupNode createItemRow(String itemName, String iconPath, boolean craft, int amount, int amountOwned, ClickDetectListener callback) {
        GroupNode row = UiLoader.loadUiGroup("city/condition/conditionItem");
        row.findTextNode("name").text = Localizer.translate("ui", "condition.item.text", itemName, amount);
        row.findImageNode("icon").file = iconPath;
        // Satisfied when the inventory holds at least the required amount: needing 3 with 2 owned
        // shows the unsatisfied marker.
        row.findNode("satisfiedIcon").visible = amount <= amountOwned;
        row.findNode("unsatisfiedIcon").visible = amount > amountOwned;
        TextButtonSpec button = row.findActorNode("acquireInsufficient");
        button.textKey = craft ? "condition.button.craft" : "condition.button.buy";
        button.visible = callback != null;
        button.eventListener = callback;

        return row;
    }

    private GroupNode createChangeRow(String resourceName, String iconPath, int amount, int amountTo, int amountOwned, ClickDetectListener callback) {
        GroupNode row = UiLoader.loadUiGroup("city/condition/conditionItem");

        // The target is appended in red when it exceeds the current amount and in green when it is
        // lower, so 200 going to 300 shows 200 followed by a red 300. Equal amounts use the plain
        // text key with only the target.
        if (amount < amountTo) {
            (row.findTextNode("name")).text = Localizer.translate("ui", "condition.changeText", resourceName, amount) + MessageFormat.format(" <font color=\"{0}\">{1}</font>", "#FF0000", amountTo);
        } else if (amount > amountTo) {
            (row.findTextNode("name")).text = Localizer.translate("ui", "condition.changeText", resourceName, amount) + MessageFormat.format(" <font color=\"{0}\">{1}</font>", "#17D957", amountTo);
        } else {
            row.findTextNode("name").text = Localizer.translate("ui", "condition.normalText", resourceName, amountTo);
        }

        row.findImageNode("icon").file = iconPath;
        // The markers compare the target with the inventory amount, not with the current amount
        // shown in the text.
        row.findNode("satisfiedIcon").visible = amountTo <= amountOwned;
        row.findNode("unsatisfiedIcon").visible = amountTo > amountOwned;

        row.findNode("acquireInsufficient").visible = callback != null;
        row.findNode("acquireInsufficient").eventListener = callback;

        return row;
    }

    private GroupNode createProgressRow(String name, String iconPath, int needed, int available) {
        GroupNode row = UiLoader.loadUiGroup("city/condition/conditionItem");
        // Uses a plain, unlocalized format, so needing 5 with 0 available reads as the name
        // followed by 5 / 0.
        row.findTextNode("name").text = String.format("%s %d / %d", name, needed,
                available);
        row.findImageNode("icon").file = iconPath;
        row.findNode("satisfiedIcon").visible = needed <= available;
        row.findNode("unsatisfiedIcon").visible = needed > available;
        row.findNode("acquireInsufficient").visible = false;

        return row;
    }

    private GroupNode createStaticRow(String name, String iconPath, int before, int after) {
        GroupNode row = UiLoader.loadUiGroup("city/condition/conditionItem");
        row.findImageNode("icon").file = iconPath;

        // Equal values show a single formatted duration; otherwise the before duration is followed
        // by the after duration in green.
        if (before == after) {
            (row.findTextNode("name")).text = Localizer.translate("ui", "condition.normalText", name, TimeFormatter.formatDuration(after));
        } else {
            (row.findTextNode("name")).text = Localizer.translate("ui", "condition.changeText", name, TimeFormatter.formatDuration(before)) + MessageFormat.format(" <font color=\"{0}\">{1}</font>", "#17D957", TimeFormatter.formatDuration(after));
        }

        // Time rows get no status marker and no button, because no comparison is made for them.
        row.findNode("satisfiedIcon").visible = false;
        row.findNode("unsatisfiedIcon").visible = false;
        row.findNode("acquireInsufficient").visible = false;

        return row;
    }
}
