/*
 * Shows one HUD menu button for a QueueType, with a wobbling badge that counts pending items and,
 * for the ALLIANCE type, an alliance-war marker. configure must run first, since onModelAttached
 * reads the type, player and dispatcher to fill the model. onActorsCreated binds the badge
 * widgets, and act polls the player's state to keep them current.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.client.view.hud.panel.util.ProgressCalculator;
import com.belrivio.badger.effects.WobbleAction;
import com.belrivio.badger.client.view.hud.panel.model.QueueType;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.player.PlayerState;

public class HudMenuButtonView extends View {
    private PlayerState player;
    private QueueType type;
    private TextLabel numberLabel;
    private int badgeCount;
    private Group badgeLayout;
    private PooledEventHandler clickDispatcher;
    private long lastRefreshMillis;
    private Actor allianceWarIcon;

    public HudMenuButtonView() {
        super(new ViewKey("main/hud/hudMenuButton"));
    }

    /**
     * Configures a HUD menu button.
     *
     * @param type the type of button to show
     * @param dispatcher the event dispatcher to handle button events
     */
    public void configure(final QueueType type, PooledEventHandler dispatcher) {
        this.player = GameContext.getSession().getPlayer();
        this.type = type;
        this.clickDispatcher = dispatcher;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        // Only ALLIANCE buttons keep the allianceWar node; when the player has no alliance the
        // node keeps its default visibility until act updates it.
        if (this.type != QueueType.ALLIANCE) {
            model.removeNode("allianceWar");
        } else if (player.getAlliance().getAlliance() != null) {
            model.findNode("allianceWar").visible = player.getAlliance().getAlliance().countUpgradesAtLeast(player.getId()) > 0;
        }

        model.findTextNode("text").text = this.type.getTitle();

        ButtonSpec button = model.findEntityNode("button");
        button.normal = WidgetFactory.createWidget(this.type.getNormalImage());
        button.pressed = WidgetFactory.createWidget(this.type.getPressedImage());
        // Clicks dispatch HUD_MENU_BUTTON_CLICKED carrying the type's event id and the type
        // itself.
        button.eventListener = new EventTriggerListener(this.clickDispatcher, UiEventType.HUD_MENU_BUTTON_CLICKED, this.type.getEventId(), this.type);

        this.badgeCount = ProgressCalculator.countBadges(this.player, this.type);
        model.findGroupNode("badgeLayout").findTextNode("number").text = String.valueOf(this.badgeCount);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        this.numberLabel = findWidget("number");
        this.badgeLayout = findGroup("badgeLayout");
        // The count is recomputed here as well as in onModelAttached, so the label reflects the
        // state at actor creation.
        this.badgeCount = ProgressCalculator.countBadges(this.player, this.type);
        this.numberLabel.setText(String.valueOf(this.badgeCount));
        this.badgeLayout.setVisible(this.badgeCount > 0);
        this.badgeLayout.setOrigin(this.badgeLayout.getWidth() / 2.0f, this.badgeLayout.getHeight() / 2.0f);
        this.badgeLayout.addAction(new WobbleAction());
        allianceWarIcon = findActor("allianceWar");
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        long now = System.currentTimeMillis();
        // Refresh is throttled to once per 500 ms; lastRefreshMillis starts at 0, so the first act
        // after creation always refreshes.
        if (lastRefreshMillis + 500L < now) {
            lastRefreshMillis = now;
            // The icon is null-checked because non-ALLIANCE buttons had the allianceWar node
            // removed from the model.
            if (allianceWarIcon != null) {
                allianceWarIcon.setVisible(player.getAlliance().hasAlliance() && player.getAlliance().getAlliance().countUpgradesAtLeast(player.getId()) > 0);
            }

            // Widgets are touched only when the count changes: a drop to 0 hides the badge, and a
            // rise from 0 shows it.
            if (this.badgeCount != ProgressCalculator.countBadges(this.player, this.type)) {
                this.badgeCount = ProgressCalculator.countBadges(this.player, this.type);
                this.badgeLayout.setVisible(this.badgeCount > 0);
                this.numberLabel.setText(String.valueOf(this.badgeCount));
            }
        }
    }
}
