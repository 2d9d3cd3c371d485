/*
 * Shows the player's current amount of each resource type beside its icon and keeps those labels
 * refreshed. Once actors exist, onActorsCreated looks up an icon and a label for each resource in
 * ResourceType.values() order. It then wires the status button to the handler if one was set,
 * schedules a ResourceRefreshAction that calls updateResourceStates, and stores each label's stage
 * position in the matching ResourceFlyTarget. setHandler is the only place gameState is assigned,
 * so it has to run before any refresh.
 */
package com.belrivio.badger.city.condition;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.effect.ResourceFlyTarget;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.TextLabel;

public class ResourceStatusView extends View {
    private PlayerState gameState;
    /**
     * Both arrays are indexed by position in ResourceType.values() and are filled by
     * recreateModel.
     */
    private Image[] resourceIcons;
    private TextLabel[] resourceLabels;
    private PooledEventHandler handler;

    public ResourceStatusView() {
        super(new ViewKey("city/condition/resourceStatusView"));
    }

    public void setHandler(PooledEventHandler ph) {
        this.gameState = GameContext.getSession().getPlayer();
        this.handler = ph;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // Must run before the position loop below, which reads resourceLabels by the same index.
        this.recreateModel();

        // Without a handler, this view attaches no listener to the status button.
        if (this.handler != null) {
            findActor("resourceStateButton").addListener(new EventTriggerListener(this.handler, UiEventType.RESOURCE_STATUS_VIEW_CLICKED));
        }

        this.addAction(new ResourceRefreshAction(this));

        // Record each resource label's stage position once, as the target for that resource.
        ResourceType[] resources = ResourceType.values();
        for (int i = 0; i < resources.length; i++) {
            // SILVER is the starting value, so a type absent from the switch keeps the silver
            // target.
            ResourceFlyTarget target = ResourceFlyTarget.SILVER;
            switch (resources[i]) {
                case SILVER:
                    target = ResourceFlyTarget.SILVER;
                    break;
                case FOOD:
                    target = ResourceFlyTarget.FOOD;
                    break;
                case WOOD:
                    target = ResourceFlyTarget.WOOD;
                    break;
                case STONE:
                    target = ResourceFlyTarget.STONE;
                    break;
                case ORE:
                    target = ResourceFlyTarget.ORE;
                    break;
            }
            // A target still at the origin has not been recorded yet, so the first view to build
            // its actors stores the position, and later views leave it as it is; halfWidth keeps
            // half the label's width.
            if (target.x == 0 && target.y == 0) {
                Vector2 vector2 = this.resourceLabels[i].localToStageCoordinates(new Vector2());
                target.x = vector2.x;
                target.y = vector2.y;
                target.halfWidth = this.resourceLabels[i].getWidth() / 2;
            }
        }
    }

    private void recreateModel() {
        ResourceType[] resources = ResourceType.values();

        this.resourceIcons = new Image[resources.length];
        this.resourceLabels = new TextLabel[resources.length];

        for (int i = 0; i < resources.length; ++i) {
            // Actor names come from the lower-cased enum name, so FOOD looks up foodIcon and
            // foodText.
            String name = resources[i].toString().toLowerCase();
            this.resourceIcons[i] = findActor(String.format("%sIcon", name));
            this.resourceLabels[i] = findActor(String.format("%sText", name));
        }
    }

    /**
     * Only types that pass meetsFortressRequirement are made visible and updated; the others keep
     * their current visibility and text. The arrays are read by rt.index(). An amount exactly
     * equal to the city maximum turns the label red, so 5000 against a 5000 cap is red while 4999
     * uses the light color.
     */
    final void updateResourceStates() {
        for (ResourceType rt : ResourceType.values()) {
            if (this.gameState.getInventory().meetsFortressRequirement(rt)) {
                Image icon = this.resourceIcons[rt.index()];
                TextLabel text = this.resourceLabels[rt.index()];
                icon.setVisible(true);
                text.setVisible(true);
                int amount = this.gameState.getInventory().getResource(rt);
                if (amount == this.gameState.getCity().getMaxResourceAmount()) {
                    text.setColorHex("FF0000FF");
                } else {
                    text.setColorHex("FFF5DDFF");
                }
                text.setFormatted(TimeFormatter.AMOUNT_FORMAT, amount);
            }
        }
    }
}
