/*
 * View for the tutorial skip prompt, loaded by its layout key. When its model attaches, it wires
 * the approve and cancel buttons to listeners that end up setting approved, which isApproved
 * exposes.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class SkipTutorialView extends View {

    boolean approved;

    public SkipTutorialView() {
        super(new ViewKey("fte/tutorialFirstSkipView"));
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);
        // Nodes are looked up by name, so the layout must contain approveButton and cancelButton.
        getSpec().findActorNode("approveButton").eventListener = new ApproveListener(this);
        getSpec().findActorNode("cancelButton").eventListener = new CancelSkipListener(this);
    }

    public boolean isApproved() {
        return approved;
    }

}
