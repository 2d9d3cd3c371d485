/*
 * Fills the achievement panel with two optional entries: the latest achievement and the highest
 * one, each looked up by id through Achievement.findById. A null id leaves that entry's group as
 * the layout defines it. A present id makes the group visible and clickable. Clicking sends
 * LIST_ITEM_SELECTED with the Achievement as payload. Only the latest entry shows a date.
 */
package com.belrivio.badger.player.detail2;

import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerDetailAchievementView extends View {
    /**
     * Achievement id of the most recent entry, or null to leave that group untouched.
     */
    private Integer latestScore;
    /**
     * Achievement id of the highest-scoring entry, or null to leave that group untouched.
     */
    private Integer maximumScore;
    /**
     * Time value passed to TimeFormatter and shown only for the latest entry.
     */
    private int timestamp;
    private PooledEventHandler listener;

    public PlayerDetailAchievementView() {
        super(new ViewKey("player/playerDetailAchievementView"));
    }

    public void bind(Integer latestScore, Integer maximumScore, int timestamp, PooledEventHandler listener) {
        this.latestScore = latestScore;
        this.maximumScore = maximumScore;
        this.timestamp = timestamp;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // The id is resolved here rather than in bind, so the lookup runs when the model is
        // attached.
        if (latestScore != null) {
            Achievement achievement = Achievement.findById(latestScore.intValue());
            getSpec().findGroupNode("latelyGroup").visible = true;
            getSpec().findGroupNode("latelyGroup").eventListener = new EventTriggerListener(listener, UiEventType.LIST_ITEM_SELECTED, 0, achievement);
            getSpec().findTextNode("latelyName").setText(achievement.getName());
            getSpec().findLabelNode("latelyScore").text = String.valueOf(achievement.getScore());
            // Formatted as two-digit year, month and day separated by dots.
            getSpec().findTextNode("latelyDate").setText(TimeFormatter.format("yy.MM.dd", timestamp));
        }

        if (maximumScore != null) {
            Achievement achievement = Achievement.findById(maximumScore.intValue());
            getSpec().findGroupNode("maximumGroup").visible = true;
            getSpec().findGroupNode("maximumGroup").eventListener = new EventTriggerListener(listener, UiEventType.LIST_ITEM_SELECTED, 0, achievement);
            getSpec().findTextNode("maximumName").text = achievement.getName();
            getSpec().findLabelNode("maximumScore").text = String.valueOf(achievement.getScore());
        }
    }
}
