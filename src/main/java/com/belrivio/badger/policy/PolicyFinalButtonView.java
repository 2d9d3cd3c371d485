/*
 * Renders the final policy of a group as a button. The group's first listed policy is treated as
 * the final one, and the button counts as locked unless the player's chosen final policy for the
 * category has that id. When locked, the frame and icon swap to disabled art. Unless hidden, the
 * button sends the final policy with POLICY_FINAL_BUTTON_CLICKED. setPolicy has to precede model
 * attachment, since it alone sets the player and the group.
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
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class PolicyFinalButtonView extends View {

    private PlayerState playerData;
    private PolicyType policyGroup;
    private PolicyCategory policyCategory;
    private Policy finalPolicy;
    private ArrayList<Policy> policies;
    private PooledEventHandler listener;
    private boolean hideButton;

    public PolicyFinalButtonView(){
        super(new ViewKey("policy/policyFinalButtonView"));
    }

    public void setPolicy(PolicyType policy, PooledEventHandler listener, boolean hideButton){
        playerData = GameContext.getSession().getPlayer();
        this.policyGroup = policy;
        this.policyCategory = policy.category;
        this.listener = listener;
        this.hideButton = hideButton;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        policies = Policy.getByCategory(this.policyCategory).get(this.policyGroup);
        // Only index 0 is used; any other policies in the group play no part in this view.
        finalPolicy = policies.get(0);

        boolean isLocked = playerData.getPolicies().getFinalPolicy(policyCategory) != finalPolicy.getId();

        ImageNode frame = getSpec().findImageNode("frame");
        frame.file = pickImagePath(
                "images_ext/frame/frame_policy016.png", isLocked);

        getSpec().findImageNode("icon").file =
                finalPolicy.getImagePath(isLocked);

        if(hideButton){
            getSpec().removeNode("button");
        } else {
            getSpec().findEntityNode("button").eventListener = new EventTriggerListener(
                    listener,
                    UiEventType.POLICY_FINAL_BUTTON_CLICKED,
                    0,
                    finalPolicy);
        }

    }

    /**
     * Inserts _d before the extension when locked, so frame_policy016.png becomes
     * frame_policy016_d.png; String.replace changes every .png occurrence in the path.
     */
    private String pickImagePath(String filePath, boolean locked){
        return locked ? filePath.replace(".png", "_d.png") : filePath;
    }

}
