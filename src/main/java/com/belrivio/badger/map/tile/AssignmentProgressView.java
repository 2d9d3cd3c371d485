/*
 * Shows how far a territory tile's upgrade has run, measured against the current player's server
 * time. setAssignment must be called first to supply the tile and the player. onModelAttached
 * seeds the gauge and the remaining-time text in the spec before any actors exist. onActorsCreated
 * then binds the live widgets and starts AssignmentProgressAction, which keeps them current.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.player.PlayerState;

public class AssignmentProgressView extends View {
    PlayerState world;
    TerritoryTile assignment;
    ProgressBar gauge;
    TextLabel remainTimeLabel;

    public AssignmentProgressView() {
        super(new ViewKey("building/assignmentProgressView"));
    }

    public void setAssignment(TerritoryTile assignment) {
        world = GameContext.getSession().getPlayer();
        this.assignment = assignment;
    }

    @Override
    public void onModelAttached(ViewSpec config) {
        super.onModelAttached(config);
        int total = assignment.getUpgradeEndTime() - assignment.getUpgradeStartTime();
        int rest = assignment.getUpgradeEndTime() - world.getServerTime();
        // The spec node is set here so the widget starts with the right fill; the ProgressBar
        // built from it is fetched later into the gauge field.
        ProgressNode gauge = (ProgressNode) config.findNodeOfType("gauge", ProgressNode.class);
        gauge.progress = (float) (total - rest) / total;

        config.findTextNode("remainTime").text = TimeFormatter.format(rest, "hh:mm:ss");
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        gauge = (ProgressBar) findActor("gauge");
        remainTimeLabel = (TextLabel) findActor("remainTime");
        this.addAction(new AssignmentProgressAction(this));
    }
}
