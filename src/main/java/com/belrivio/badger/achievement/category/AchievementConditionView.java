/*
 * Lists an achievement's conditions one row per element, each with a complete or incomplete mark
 * taken from the player's achievement state. setAchievement must run before the model is attached.
 * onModelAttached then builds a 506 by 43 group for each element, holding a centred 446-wide label
 * and a 42 by 43 icon, and adds each group to the elementContainer box layout.
 */
package com.belrivio.badger.achievement.category;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementElement;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.flow.WidgetFactory;

public class AchievementConditionView extends View {
    private PlayerState profile;
    private Achievement achievement;

    public AchievementConditionView() {
        super(new ViewKey("achievement/achievementElementConditionView"));
    }

    public void setAchievement(Achievement achievement) {
        profile = GameContext.getSession().getPlayer();
        this.achievement = achievement;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        BoxLayoutNode elementContainer = model.findNodeOfType("elementContainer", BoxLayoutNode.class);
        for (AchievementElement element : achievement.getElements()) {
            GroupNode group = new GroupNode();
            group.width = 506;
            group.height = 43;

            LabelSpec textNode = WidgetFactory.createStyledText("beigeMedium", 446, element.getName());
            textNode.align = Alignment.CENTER;
            textNode.x = 0;
            textNode.y = 12;

            // isConditionMet picks one of the two mark images for this element of this
            // achievement.
            String conditionIconResId = profile.getAchievements().isConditionMet(achievement, element) ? "images_ext/icon/mark_complete.png" : "images_ext/icon/mark_incomplete.png";
            ImageNode conditionIcon = WidgetFactory.createImage(conditionIconResId, 42, 43);
            // 464 is the 446 label width plus an 18 gap; the icon keeps y 0 while the label sits
            // at y 12.
            conditionIcon.x = 464;

            group.addChild(textNode);
            group.addChild(conditionIcon);
            elementContainer.addChild(group);
        }
        
        // Called only after the loop, so the base hook runs once every element row is already in
        // elementContainer.
        super.onModelAttached(model);
    }
}
