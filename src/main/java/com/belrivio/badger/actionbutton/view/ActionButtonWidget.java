/*
 * Shows one action button. setDataAndActive must run before onModelAttached, which copies the name
 * and icon into the spec and shows the active node only when the flag is set. Once actors exist,
 * an active button's highlight ring spins without end.
 */
package com.belrivio.badger.actionbutton.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.actionbutton.data.ActionButtonData;

public class ActionButtonWidget extends View {
    private ActionButtonData data;
    private boolean active;

    public ActionButtonWidget() {
        super(new ViewKey("main/common/actionButton"));
    }

    public void setDataAndActive(ActionButtonData data, boolean active) {
        this.data = data;
        this.active = active;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);
        getSpec().findTextNode("name").text = data.getName();
        getSpec().findImageNode("icon").file = data.getIcon();

        getSpec().findNode("active").visible = active;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        if (active) {
            // Spin the highlight ring around its centre
            Image img = findActor("active");
            // Rotation turns about the origin, so it is moved to the centre first. Otherwise the
            // ring would swing around its corner.
            img.setOrigin(img.getWidth() / 2f, img.getHeight() / 2f);
            img.addAction(Actions.forever(Actions.rotateBy(-35f, .3f)));
        }
    }
}
