/*
 * Builds a help panel that lists the player's defense formations. recreateModel captures the
 * current player. onModelAttached then adds one row for each formation, in array order, with its
 * level, troop types and count. onActorsCreated wires the close control and scrolls the list to
 * its end.
 */
package com.belrivio.badger.wall.help;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.DefenseFormation;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class WallTroopHelpDialog extends View {
    private PlayerState playerData;

    public WallTroopHelpDialog() {
        super(new ViewKey("wall/wallTroopHelpView"));
    }

    public void recreateModel() {
        this.playerData = GameContext.getSession().getPlayer();
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        // playerData must already be set; an empty formations array leaves the list empty.
        DefenseFormation[] formations = playerData.getDefense().getFormations();
        for(int i = 0; i < formations.length; i++) {
            WallTroopHelpItem item = new WallTroopHelpItem();
            // getRows supplies the troop types; each type becomes one icon cell in the row.
            item.setValues(formations[i].getLevel(), formations[i].getRows(), formations[i].getCount());
            getSpec().findGroupNode("contents").addChild(item.build());
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        findActor("close").addListener(new WallTroopHelpCloseListener(this));
        ScrollPane scrollPane = (ScrollPane) findActor("scrollPane");
        // Layout must run first so the pane knows its content size before the scroll position is
        // set.
        scrollPane.layout();
        scrollPane.setSmoothScrolling(false);
        // Percent 1 is the bottom end; with smooth scrolling off, the pane jumps there without
        // animating.
        scrollPane.setScrollPercentY(1);
    }
}
