/*
 * Adapts a list of achievements for a list widget and sorts the given list in place with
 * AchievementComparator when it is built. Each position has one of two cell types from
 * hasProgress: type 0 loads the in-progress layout with a gauge and a complete button, and type 1
 * loads the rewarded layout with a date. The ListAdapter hooks createCell, bindCell, getItem and
 * getItemType forward to the public methods. Row clicks dispatch selection through
 * AchievementSelectListener, and ready items fire ACHIEVEMENT_REWARDED to the same handler.
 */
package com.belrivio.badger.achievement.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

public class AchievementListAdapter extends ListAdapter<Achievement> {

    public Achievement getAchievement(int position) {
        return items.get(position);
    }

    @Override
    public ViewSpec createCell(int viewType, Achievement item) {
        return createItemView(viewType, item);
    }

    @Override
    public Achievement getItem(int position) {
        return getAchievement(position);
    }

    @Override
    public void bindCell(ViewSpec cell, int position, Achievement item) {
        bindItem(cell, position, item);
    }

    @Override
    public int getItemType(int position, Achievement item) {
        return getItemViewType(position, item);
    }

    /**
     * This field initializer runs before the constructor body, so profile is set by the time the
     * comparator reads it during the sort.
     */
    PlayerState profile = GameContext.getSession().getPlayer();
    PooledEventHandler listener;
    private ArrayList<Achievement> items;

    public AchievementListAdapter(ArrayList<Achievement> items, PooledEventHandler listener) {
        this.items = items;
        this.listener = listener;

        // Sorts the caller's own list, so the caller also sees the new order.
        Collections.sort(items, new AchievementComparator(this));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ViewSpec createItemView(int viewType, Achievement item) {
        ViewSpec view;
        switch (viewType) {
        case 0:
            view = UiLoader.loadUiView("achievement/achievementItemView");
            break;
        case 1:
            view = UiLoader.loadUiView("achievement/achievementRewardedItemView");
            break;
        default:
            // Any viewType other than the two counted by getTypeCount throws.
            throw new PlainException();
        }
        return view;
    }

    public void bindItem(ViewSpec view, int position, Achievement item) {
        LabelNode scoreView = view.findNodeOfType("score", LabelNode.class);
        scoreView.text = String.valueOf(item.getScore());
        view.findTextNode("name").text = item.getName();

        view.findEntityNode("selectable").eventListener = new AchievementSelectListener(this, item);

        if (getItemViewType(position, item) == 0) {
            ProgressNode gauge = view.findProgressNode("gauge");
            gauge.progress = profile.getAchievements().getProgress(item);
            if (profile.getAchievements().isReady(item)) {
                gauge.text.text = Localizer.translate("ui", "quest.complete");
            } else {
                // Shows met conditions over total conditions, for example 2/5 when two of five
                // elements are met.
                gauge.text.text = MessageFormat.format("{0}/{1}", profile.getAchievements().countMetConditions(item), item.getElements().size());
            }

            TextButtonSpec complete = view.findActorNode("complete");
            if (profile.getAchievements().isReady(item)) {
                complete.eventListener = new EventTriggerListener(listener, UiEventType.ACHIEVEMENT_REWARDED, 0, item);
            } else {
                // Items that are not ready get a disabled button and no listener.
                complete.isDisabled = true;
            }

        } else {
            // The same getProgress value that fills the gauge for type 0 is formatted here as a
            // yy.MM.dd date.
            view.findTextNode("date").text = TimeFormatter.format("yy.MM.dd", profile.getAchievements().getProgress(item));

        }
    }

    public int getItemViewType(int position, Achievement item) {
        // Type 0 when no progress is recorded for the item, 1 otherwise, which matches
        // getTypeCount of 2.
        return !profile.getAchievements().hasProgress(item) ? 0 : 1;
    }

    @Override
    public int getTypeCount() {
        return 2;
    }
}
