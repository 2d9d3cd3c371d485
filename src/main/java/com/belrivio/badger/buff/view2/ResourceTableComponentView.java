/*
 * Renders one resource row: icon, level, capacity and boosted output, an item-boost gauge, and
 * three clickable areas. Clicks are turned into UI events on a shared PooledEventHandler, each
 * carrying this row's resource id. setResource must run first, because it sets the player and id
 * that onModelAttached and onActorsCreated both use. After the actors exist, a GaugeUpdateAction
 * keeps the gauge current.
 */
package com.belrivio.badger.buff.view2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;

/**
 * A row with the level, output and item boost gauge of a resource.
 */
public class ResourceTableComponentView extends View {
    /**
     * Package-private so that GaugeUpdateAction can read server time through the owning row.
     */
    PlayerState player;
    private Integer resourceId;
    /**
     * Shared with the enclosing screen, which receives the advisor, item and move events.
     */
    private PooledEventHandler handler;


    public ResourceTableComponentView() {
        super(new ViewKey("building/resourceTableComponentView"));
    }


    /**
     * The player is taken from the session here, so this must be called before the model is
     * attached or the actors are created.
     */
    public void setResource(Integer resourceId, PooledEventHandler handler) {
        this.resourceId = resourceId;
        this.handler = handler;
        player = GameContext.getSession().getPlayer();
    }


    @Override
    public void onModelAttached(ViewSpec modelRoot){
        super.onModelAttached(modelRoot);
        // The record is looked up by id on each attachment, so it reflects the city state at that
        // time.
        ResourceBuilding record = player.getCity().getResourceBuilding(resourceId);
        modelRoot.findImageNode("icon").file = record.getResourceType().getIconPath();
        modelRoot.findTextNode("level").setText(Localizer.translate("ui",
                "buffList.resource.detail.level",
                record.getResourceType().getLevel()
        ));
        // Shows the capacity and the amount boosted at the current server time, both run through
        // the price formatter.
        modelRoot.findTextNode("output").setText(Localizer.translate("ui",
                "buffList.resource.output.detail",
                TimeFormatter.PriceFormatter.format(record.getCapacity()),
                TimeFormatter.PriceFormatter.format(record.getBoostedAmount(player.getServerTime()))
        ));
        // Each listener passes resourceId with its event type, so one handler can tell which row
        // and which action was clicked.
        modelRoot.findActorNode("advisorButton").eventListener =
                new EventTriggerListener(this.handler, UiEventType.RESOURCE_BUFF_ADVISOR_CLICKED, resourceId);
        modelRoot.findActorNode("useButton").eventListener =
                new EventTriggerListener(this.handler, UiEventType.RESOURCE_BUFF_ITEM_CLICKED, resourceId);
        // The gauge is only pre-filled while a boost is active; otherwise the template's defaults
        // stay until the action updates it.
        if(record.isItemBoostActive(player.getServerTime())) {
            modelRoot.findProgressNode("gauge").setText(Localizer.translate("ui",
                    "resource.dialog.idleTime", TimeFormatter.format(
                            record.getItemBoostRemaining(player.getServerTime()))
            ));
            modelRoot.findProgressNode("gauge").progress = record.getItemBoostRatio(player.getServerTime());
        }

        // The whole row's "select" node sends the move event for this resource.
        modelRoot.findNode("select").eventListener =
                new EventTriggerListener(this.handler, UiEventType.RESOURCE_BUFF_MOVE_CLICKED, resourceId);
    }


    /**
     * Starts the periodic refresh of the gauge.
     */
    @Override
    public void onActorsCreated() {
        // The gauge actor only exists at this stage, so the periodic update cannot be attached in
        // onModelAttached.
        super.onActorsCreated();

        // Fetched again instead of reusing the record from onModelAttached, which was a local.
        ResourceBuilding record = player.getCity().getResourceBuilding(resourceId);
        GaugeUpdateAction action = new GaugeUpdateAction(this);
        // The cast assumes the "gauge" node builds a ProgressBar; the action keeps a reference to
        // that actor.
        ProgressBar gauge = (ProgressBar)findActor("gauge");
        action.setTarget(record, gauge);
        // Adding the action to the gauge ties its updates to the gauge actor.
        gauge.addAction(action);
    }
}
