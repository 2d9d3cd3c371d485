/*
 * Renders a unit's icon, type mark, optional lock and a five-marker level scale. setUnit captures
 * the current session player and must run before attaching. The lock shows when the unit cannot be
 * built for that player. When hideLock is set, the lock node is left as the layout defines it.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ArmyUnitImageView extends View {

    private PlayerState player;
    private ArmyUnitData unit;
    private boolean hideLock;

    public ArmyUnitImageView() {
        super(new ViewKey("army/armyUnitImageView"));
    }

    public void setUnit(ArmyUnitData unit) {
        player = GameContext.getSession().getPlayer();
        this.unit = unit;
    }

    public void setUnit(ArmyUnitData unit, boolean hideLock) {
        player = GameContext.getSession().getPlayer();
        this.unit = unit;
        this.hideLock = hideLock;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        viewSpec.findImageNode("icon").file = unit.getIconFile();
        viewSpec.findImageNode("typeIcon").file = unit.getTypeIconFile();
        if (!hideLock)
            viewSpec.findImageNode("lock").visible = !unit.isAssignable(player);

        // level markers are stored in reverse order
        GroupNode levelScale = viewSpec.findGroupNode("levelDisplay");
        for (int i = 1; i <=5; i++) {
            // The marker for level i sits at child index 5 - i; level 3 shows children 4, 3 and 2
            // and hides 1 and 0. The group needs at least five children.
            levelScale.children.get(5 - i).visible = i <= unit.getLevel();
        }
    }

}
