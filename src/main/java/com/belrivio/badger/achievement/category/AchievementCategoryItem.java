/*
 * Renders one achievement category row. setData stores the category, its progress and score, the
 * player state and the event handler, and takes the category's achievement count as the total.
 * onModelAttached then fills the name, icon, score, gauge and ready-count badge, and attaches the
 * click listener. setData must therefore run before the model is attached, because onModelAttached
 * reads every field it sets.
 */
package com.belrivio.badger.achievement.category;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementCategory;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class AchievementCategoryItem extends View {
    AchievementCategory category;
    private int progress;
    private int score;
    private int total;

    PooledEventHandler listener;
    private PlayerState profile;

    public AchievementCategoryItem() {
        super(new ViewKey("achievement/achievementCategoryItemView"));
    }

    public void setData(AchievementCategory category, int progress, int score, PooledEventHandler listener) {
        profile = GameContext.getSession().getPlayer();
        this.category = category;
        this.progress = progress;
        this.score = score;
        // total is the number of achievements in the category and is the gauge's denominator.
        total = Achievement.findByCategory(category).size();

        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        getSpec().findTextNode("name").text = category.getName();
        getSpec().findImageNode("icon").file = category.getIconPath();
        getSpec().findTextNode("score").text = String.valueOf(score);

        ProgressNode gauge = getSpec().findProgressNode("gauge");
        // progress is cast to float before dividing, so 3 of 8 gives 0.375 rather than the integer
        // result 0.
        gauge.progress = (float) progress / total;
        gauge.text.text = Localizer.format2("{0} {1}/{2}", Localizer.translate("ui", "achievement.progress"), progress, total);

        int readyCount = profile.getAchievements().countReady(category);
        GroupNode badgeLayout = model.findGroupNode("badgeLayout");
        // The badge is shown only when at least one achievement in this category is ready, and its
        // number label is 10 narrower than the badge.
        badgeLayout.visible = readyCount > 0;
        LabelSpec number = badgeLayout.findTextNode("number");
        number.text = String.valueOf(readyCount);
        number.width = badgeLayout.width - 10;

        // Created anew on every attach, and it captures this row so the click can read the current
        // category and handler.
        getSpec().eventListener = new AchievementCategoryClickListener(this);

    }
}
