/*
 * Renders one policy group as a button. It looks up the group's tiers and marks the whole button
 * locked when the category has fewer points than the first tier requires. It then picks the first
 * tier the player has not maxed out. When locked, the frame and icon switch to disabled art. One
 * star is added per tier up to and including the picked tier, and a current/total point count is
 * shown. setPolicy must run before the model is attached, because onModelAttached reads playerData
 * and the group, and only setPolicy assigns them.
 */
package com.belrivio.badger.policy;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.text.MessageFormat;
import java.util.ArrayList;

public class PolicyButtonView extends View {

    /**
     * Captured from the session in setPolicy, not in the constructor.
     */
    private PlayerState playerData;
    private PolicyType policyGroup;
    private PolicyCategory policyCategory;
    private Policy selectedPolicy;
    private ArrayList<Policy> policies;
    private PooledEventHandler listener;
    private boolean hideButton;

    public PolicyButtonView(){
        super(new ViewKey("policy/policyButtonView"));
    }

    public void setPolicy(PolicyType policy, PooledEventHandler listener,
                          boolean hideButton){
        playerData = GameContext.getSession().getPlayer();
        this.policyGroup = policy;
        this.policyCategory = policy.category;
        this.listener = listener;
        this.hideButton = hideButton;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // Tiers are read in list order and index 0 is taken as the first tier, so an empty list
        // makes the get(0) below throw.
        policies = Policy.getByCategory(this.policyCategory).get(this.policyGroup);
        // locked while the category has fewer points than the first tier requires
        boolean isLocked = policies.get(0).getRequirePoints() >
                playerData.getPolicies().getCategoryPoints(policyCategory);
        ImageNode frame = (ImageNode)getSpec().findImageNode("frame");
        frame.file = pickImagePath(
                "images_ext/frame/frame_policy009.png", isLocked);

        String markIconPath = "images_ext/icon/" + (isLocked ? "mark_tier001.png" : "mark_tier.png");

        BoxLayoutNode starBox = (BoxLayoutNode)getSpec().findNodeOfType(
                "starContainer", BoxLayoutNode.class);
        int starCount = 0;
        int totalPoint = 0;
        int currentPoint = 0;

        // Sums max points and levels tier by tier and stops at the first tier whose running total
        // exceeds the running level. With maxima 5, 5, 5 and levels 5, 2, 0, tier one gives 5
        // against 5 and continues, then tier two gives 10 against 7 and breaks. So starCount is 2,
        // selectedPolicy is tier two and the label reads 7/10. When every tier is maxed the loop
        // runs to the end and selects the last tier.
        for (Policy policy :
                policies) {
            starCount++;
            totalPoint += policy.getMaxPoint();
            currentPoint += playerData.getPolicies().getPolicyLevel(policy.getId());
            selectedPolicy = policy;
            if(totalPoint > currentPoint){ break; }

        }

        for (int i = 0; i < starCount; i++) {
            starBox.addChild(WidgetFactory.createImage(markIconPath,
                    20, 20));
        }

        getSpec().findImageNode("icon").file =
                selectedPolicy.getImagePath(isLocked);

        if (isLocked)
        {
            // Only one of the two count text nodes survives, chosen by the lock state.
            getSpec().removeNode("count");
            getSpec().findTextNode("disabledCount").text =
                    MessageFormat.format("{0}/{1}", currentPoint, totalPoint);
        } else {
            getSpec().removeNode("disabledCount");
            getSpec().findTextNode("count").text =
                    MessageFormat.format("{0}/{1}", currentPoint, totalPoint);
        }
        if(hideButton){
            getSpec().removeNode("button");
        } else {
            getSpec().findEntityNode("button").eventListener = new EventTriggerListener(
                    listener,
                    UiEventType.POLICY_BUTTON_CLICKED,
                    0,
                    selectedPolicy);
        }

    }

    /**
     * Inserts _d before the extension when locked, so frame_policy009.png becomes
     * frame_policy009_d.png.
     */
    private String pickImagePath(String filePath, boolean locked){
        return locked ? filePath.replace(".png", "_d.png") : filePath;
    }

}
