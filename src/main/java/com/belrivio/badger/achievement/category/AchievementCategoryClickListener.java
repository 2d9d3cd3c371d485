/*
 * Click handler for a category row: after the base click handling, it dispatches
 * LIST_ITEM_SELECTED with the row's category to the handler the row was given.
 */
package com.belrivio.badger.achievement.category;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class AchievementCategoryClickListener extends ClickDetectListener {
    final AchievementCategoryItem owner;

    AchievementCategoryClickListener(AchievementCategoryItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {

        super.onClick(event, x, y);

        // Reads owner.listener and owner.category when the click happens, so setData must have run
        // on the owner before then.
        PooledUiEvent.dispatch(owner.listener, UiEventType.LIST_ITEM_SELECTED, 0, owner.category);

    }
}
