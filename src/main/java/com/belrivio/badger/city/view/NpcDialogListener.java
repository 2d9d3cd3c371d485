/*
 * Pages an NPC's text lines on each click, using index for the line currently shown, starting at
 * 1. When no line remains, it fades the NPC view out over 0.6 seconds and then removes it through
 * NpcHideAction.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.building.npc.BuildingNpc;
import com.belrivio.badger.ui.widgets.TextLabel;

class NpcDialogListener extends ClickDetectListener {

    final BuildingNpcView view;
    private BuildingNpc npc;
    private int index;
    private TextLabel text;

    public NpcDialogListener(BuildingNpcView view, BuildingNpc npc, TextLabel text) {
        this.view = view;
        this.npc = npc;
        this.index = 1;
        this.text = text;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        if (npc.getTextCount() <= index) {
            view.addAction(Actions.sequence(Actions.alpha(0, 0.6f), new NpcHideAction(this)));
        } else {
            // Pre-increment moves index to the line being shown.
            text.setText(npc.getText(++index));
        }
    }

}
