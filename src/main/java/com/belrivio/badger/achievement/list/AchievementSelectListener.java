/*
 * Click handler for one achievement row: after the base click handling, it dispatches
 * LIST_ITEM_SELECTED with the row's achievement to the adapter's listener, read when the click
 * happens.
 */
package com.belrivio.badger.achievement.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class AchievementSelectListener extends ClickDetectListener {
    final AchievementListAdapter adapter;
    /**
     * The achievement captured when the row was bound.
     */
    private Achievement achievement;

    public AchievementSelectListener(AchievementListAdapter adapter, Achievement achievement) {
        this.adapter = adapter;
        this.achievement = achievement;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {

        super.onClick(event, x, y);
        PooledUiEvent.dispatch(adapter.listener, UiEventType.LIST_ITEM_SELECTED, 0, achievement);
    }

}
