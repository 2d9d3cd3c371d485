/*
 * Shows up to two policy slots, each with a label and an icon resolved from an index through
 * PolicyCategory.fromIndex. A null index leaves that slot's text and image nodes as the layout
 * defines them. bind must run before the model is attached, since onModelAttached reads the two
 * fields.
 */
package com.belrivio.badger.player.detail2;

import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerDetailPolicyView extends View {
    private Integer firstPolicy;
    private Integer secondPolicy;

    public PlayerDetailPolicyView() {
        super(new ViewKey("player/playerDetailPolicyView"));
    }

    public void bind(Integer firstPolicy, Integer secondPolicy) {
        this.firstPolicy = firstPolicy;
        this.secondPolicy = secondPolicy;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // Each slot is handled on its own, so the second can be filled while the first is empty.
        if (firstPolicy != null) {
            getSpec().findTextNode("firstPolicyText").setText(PolicyCategory.fromIndex(firstPolicy.intValue()).getLabel());
            getSpec().findImageNode("firstPolicyImage").file = PolicyCategory.fromIndex(firstPolicy.intValue()).getIconPath();
        }

        if (secondPolicy != null) {
            getSpec().findTextNode("secondPolicyText").setText(PolicyCategory.fromIndex(secondPolicy.intValue()).getLabel());
            getSpec().findImageNode("secondPolicyImage").file = PolicyCategory.fromIndex(secondPolicy.intValue()).getIconPath();
        }
    }
}
