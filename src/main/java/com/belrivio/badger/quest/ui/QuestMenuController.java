/*
 * Hosts the quest menu as three tabs, in this order: main quests, achievements and daily quests.
 * showTabs is the working entry point; init, setup and setupWithInitialTab throw. When the spec
 * loads, each tab button gets a hidden number badge, and when the view loads each badge is bound
 * to an interval action that shows a count.
 */
package com.belrivio.badger.quest.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.achievement.AchievementOverviewScene;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.tabs.Tab;
import com.belrivio.badger.ui.tabs.TabController;
import com.belrivio.badger.ui.tabs.TabType;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Locale;

public class QuestMenuController extends TabController {

    /**
     * Set in showTabs; the three badge actions read it, so showTabs must run before the view
     * loads.
     */
    PlayerState profile;

    /**
     * Bound in viewLoaded to badge#0 and updated by AvailableQuestBadgeAction with the main
     * completed count.
     */
    Group dailyBadgeGroup;
    TextLabel dailyBadgeLabel;

    Group questBadgeGroup;
    TextLabel questBadgeLabel;

    /**
     * Bound in viewLoaded to badge#2 and updated by DailyQuestBadgeAction with the daily completed
     * count.
     */
    Group achievementBadgeGroup;
    TextLabel achievementBadgeLabel;

    @Override
    public void init(ViewKey viewKey) {
        // Throwing here sends callers through showTabs, which sets the player and builds the tabs.
        throw new PlainException();
    }

    @Override
    public void setup(TabType tabType, Tab... tabs) {
        throw new PlainException();
    }

    @Override
    public void setupWithInitialTab(TabType tabType, int initialTab, Tab... tabs) {
        throw new PlainException();
    }

    public void showTabs(int initialTab) {
        profile = GameContext.getSession().getPlayer();

        QuestListController tab1 = new QuestListController();
        tab1.init(new ViewKey("quest/questListViewController"));

        AchievementOverviewScene tab2 = new AchievementOverviewScene();
        tab2.init(new ViewKey("achievement/achievementViewController"));

        DailyQuestController tab3 = new DailyQuestController();
        // DailyQuestController is set up with initialize instead of init, which also picks its
        // header quest and throws if none exists.
        tab3.initialize(new ViewKey("quest/dailyQuestListViewController"));

        super.setupWithInitialTab(TabType.DEFAULT, initialTab,
                Tab.create(Localizer.translate("ui", "hud.menu.quest"), tab1),
                Tab.create(Localizer.translate("ui", "hud.menu.achievement"), tab2),
                Tab.create(Localizer.translate("ui", "hud.menu.dailyQuest"), tab3)
        );
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        // attach a hidden number badge to every tab button
        for (int i = 0; i < getTabCount(); ++i) {
            ViewSpec tabBtnSpec = getViewModel().findContainerNode(String.format(Locale.ROOT, "tabButton#%d", i));
            ViewSpec badgeSpec = UiLoader.loadUiView("widget/badge/number");
            badgeSpec.name = String.format(Locale.ROOT, "badge#%d", i);
            badgeSpec.visible = false;
            // Right-aligns the badge inside its tab button: a button 200 wide with a badge 40 wide
            // puts the badge at x 160.
            badgeSpec.x = tabBtnSpec.width - badgeSpec.width;

            tabBtnSpec.addChild(badgeSpec);
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // Finds the badges made in onModelLoaded by name, so at least three tabs are needed, and
        // each badge needs a TextLabel child named "number".
        dailyBadgeGroup = getView().findGroup("badge#0");
        dailyBadgeLabel = (TextLabel)dailyBadgeGroup.findActor("number");
        getView().addAction(new AvailableQuestBadgeAction(this));

        questBadgeGroup = getView().findGroup("badge#1");
        questBadgeLabel = (TextLabel)questBadgeGroup.findActor("number");
        getView().addAction(new QuestCountBadgeAction(this));

        achievementBadgeGroup = getView().findGroup("badge#2");
        achievementBadgeLabel = (TextLabel)achievementBadgeGroup.findActor("number");
        getView().addAction(new DailyQuestBadgeAction(this));
    }


    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hud.menu.quest");
    }

}
