/*
 * Handles a click on a free-hire button by hiring its mercenary at once, with no confirmation
 * dialog.
 */
package com.belrivio.badger.mercenary;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.mercenary.Mercenary;

class HireClickListener extends ClickDetectListener {

    final MercenaryListAdapter owner;
    private Mercenary mercenaryType;

    public HireClickListener(MercenaryListAdapter owner, Mercenary mercenaryType) {
        this.owner = owner;
        this.mercenaryType = mercenaryType;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // This calls hireMercenary, not buyMercenary as the paid path does. The rebuild afterwards
        // makes the list recompute each cell's state, so this cell can turn paid or disabled.
        GameContext.getSession().getMercenary().hireMercenary(mercenaryType);
        owner.screen.rebuild();
    }
}
