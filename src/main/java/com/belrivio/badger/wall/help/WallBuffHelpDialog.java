/*
 * Builds a help panel that lists wall defense buffs by level. recreateModel must be called first
 * to capture the current player. onModelAttached then adds one row for each level from 1 to 21,
 * showing that level's attack and health boost. onActorsCreated wires the close control and
 * scrolls the list to its end.
 */
package com.belrivio.badger.wall.help;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class WallBuffHelpDialog extends View {
    private PlayerState playerData;

    public WallBuffHelpDialog() {
        super(new ViewKey("wall/wallBuffHelpView"));
    }

    public void recreateModel() {
        this.playerData = GameContext.getSession().getPlayer();
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        // Levels 1 through 21 inclusive, giving 21 rows; playerData must already be set or
        // getDefense throws NullPointerException.
        for(int i = 1; i <= 21; i++) {
            WallBuffHelpItem item = new WallBuffHelpItem();
            item.setValues(i, playerData.getDefense().getApBoostAt(i), playerData.getDefense().getHpBoostAt(i));
            getSpec().findGroupNode("contents").addChild(item.build());
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        findActor("close").addListener(new WallBuffHelpCloseListener(this));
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
