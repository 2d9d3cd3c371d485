/*
 * Runs the alliance search when clicked: the text field's current contents go to the owner's
 * filterAlliances, and the result goes to updateList.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.anim.ClickDetectListener;

class ApplyClickListener extends ClickDetectListener {

    final AllianceApplyController owner;

    final HintTextField item;

    ApplyClickListener(AllianceApplyController controller, HintTextField item) {
        this.owner = controller;
        this.item = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The text is read at click time, so each search uses what is typed now.
        String name = item.getTextString();
        owner.updateList(owner.filterAlliances(name));
    }
}
