/*
 * Shows a throne's state as one of four groups: preparing, dispute, protected or neutral. Each
 * group has a looping pulse effect. act calls recreateModel every frame, but real work happens
 * only when the player's count value rises past lastSecond, so visibility and countdowns refresh
 * at most once per count. setSector must run first, since its two values locate the tile.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.Tile;

public class ThroneStateView extends View {
    /**
     * These two fields are passed as the x and y coordinates to getTile.
     */
    private int throneCityId;
    private int throneOwnerId;

    private Group preparingGroup;
    private Group disputeGroup;
    private Group protectedGroup;
    private Group neutralGroup;

    private TextLabel disputeTimeLabel;
    private TextLabel protectedTimeLabel;

    /**
     * Starts at 0, so the first call with a positive count always refreshes.
     */
    private int lastSecond;

    public ThroneStateView() {
        super(new ViewKey("main/world/throneStateView"));
    }

    public void setSector(MapSector mapSector) {
        this.throneCityId = mapSector.getX();
        this.throneOwnerId = mapSector.getY();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        preparingGroup = (Group) findActor("preparing");
        disputeGroup = (Group) findActor("dispute");
        protectedGroup = (Group) findActor("protected");
        neutralGroup = (Group) findActor("neutral");

        // Each pulse fades to transparent over 1 s, then back to opaque over 1 s, and repeats for
        // the life of the actor.
        preparingGroup.findActor("effect").addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.0f, 1.0f),
                Actions.alpha(1.0f, 1.0f))));
        disputeGroup.findActor("effect").addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.0f, 1.0f),
                Actions.alpha(1.0f, 1.0f))));
        protectedGroup.findActor("effect").addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.0f, 1.0f),
                Actions.alpha(1.0f, 1.0f))));
        neutralGroup.findActor("effect").addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.0f, 1.0f),
                Actions.alpha(1.0f, 1.0f))));

        disputeTimeLabel = (TextLabel) disputeGroup.findActor("time");
        protectedTimeLabel = (TextLabel) protectedGroup.findActor("time");

        // Called here so the groups are correct before the first act.
        recreateModel();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        recreateModel();
    }

    private void recreateModel() {

        int now = GameContext.getSession().getPlayer().getCount();
        if(now > lastSecond) {
            Tile tile = GameContext.getWorld().getTile(throneCityId, throneOwnerId);

            // A non-hostile capital shows only the preparing group.
            if(!tile.getCapitalState().isHostile()) {
                disputeGroup.setVisible(false);
                protectedGroup.setVisible(false);
                neutralGroup.setVisible(false);
                preparingGroup.setVisible(true);
                lastSecond = now;
            } else {
                TerritoryStatus territoryStatus = tile.getCapitalState().getStatus(now);
                // Only PROTECTED and DISPUTE have countdown labels. Other statuses leave both
                // labels unchanged.
                switch (territoryStatus) {
                    case PROTECTED: {
                        // Math.max keeps the remaining time from going below zero. Example:
                        // protectionEnd 1000 and now 1005 gives 0.
                        protectedTimeLabel.setArg(TimeFormatter.format(Math.max(0, tile.getCapitalState().getProtectionEnd() - now), "hh:mm:ss"));
                        break;
                    }
                    case DISPUTE: {
                        disputeTimeLabel.setArg(TimeFormatter.format(Math.max(0, tile.getCapitalState().getCaptureLimit() - now), "hh:mm:ss"));
                        break;
                    }
                }
                disputeGroup.setVisible(territoryStatus == TerritoryStatus.DISPUTE);
                protectedGroup.setVisible(territoryStatus == TerritoryStatus.PROTECTED);
                // NEUTRAL and CONQUEST share the neutral group.
                neutralGroup.setVisible(territoryStatus==TerritoryStatus.NEUTRAL || territoryStatus == TerritoryStatus.CONQUEST);
                preparingGroup.setVisible(false);

                lastSecond = now;
            }
        }
    }
}
