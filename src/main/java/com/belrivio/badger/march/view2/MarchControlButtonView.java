/*
 * Renders one march as a control button. When the model attaches, its icon, number and troop
 * summary are written into the view spec; once actors exist, the images are looked up; and each
 * frame decides whether the stopped marks show. Taps and long presses go through a
 * MarchGestureListener, which forwards them with this march to the handler given in setup. setup
 * must run before the model attaches, since onModelAttached reads march and index.
 */
package com.belrivio.badger.march.view2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.army.March;

public class MarchControlButtonView extends View {
    March march;
    private int index;
    PooledEventHandler listener;
    private Image checkedImage;
    private Image stoppedImage;
    private Image stoppedMarkImage;

    public MarchControlButtonView() {
        super(new ViewKey("march/marchControlButtonView"));
    }

    public void setup(March march, int index, PooledEventHandler listener) {
        this.march = march;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        ImageNode markNode = model.findImageNode("mark");
        markNode.file = March.getIconPath(march);
        if (march.getArmy() != null) {
            LabelSpec indexNode = model.findTextNode("marchIndex");
            // index is zero-based, so index 0 is shown as march 1.
            indexNode.setText(Localizer.translate("ui", "march.control.name", index + 1));
            LabelSpec mightNode = model.findTextNode("marchMight");
            // The might label takes two army figures; with no army it shows the scout text
            // instead, and the index label is left untouched.
            mightNode.setText(Localizer.translate("ui", "march.control.might",
                    march.getArmy().countTroops(), march.getArmy().getTroopCount()));
        } else {
            LabelSpec labelNode = model.findTextNode("marchMight");
            labelNode.setText(Localizer.translate("ui", "march.scout.inProgress"));
        }
        // The gesture listener keeps this view so it can read march and listener when a gesture
        // fires.
        getSpec().findEntityNode("marchGroupButton").eventListener = new MarchGestureListener(this);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        // These cached images must exist before act or setChecked runs, since both of those use
        // them.
        checkedImage = (Image) findActor("checked");
        stoppedImage = (Image) findActor("stopped");
        stoppedMarkImage = (Image) findActor("stoppedMark");
        // Pulses the stopped image forever: it fades to 40% opacity over one second and back to
        // full over the next, with sine easing.
        stoppedImage.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.4f, 1f, Interpolation.sine),
                Actions.alpha(1f, 1f, Interpolation.sine)
        )));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // a stationed plantation march shows the stopped marks once its load is full
        if (march.getArmy() != null && march.isStationary() && march.getTileType() == TileType.PLANTATION) {
            // This runs every frame. When the condition is false, the marks are
            // hidden.
            final boolean complete = march.collectResources(GameContext.getSession().getPlayer().getCount()).getTotal()
                    >= march.getArmy().getCapacity();
            // E.g. a collected total of 800 against a capacity of 800 shows both marks, while 799
            // hides them.
            stoppedImage.setVisible(complete);
            stoppedMarkImage.setVisible(complete);
        } else {
            stoppedImage.setVisible(false);
            stoppedMarkImage.setVisible(false);
        }
    }

    public March getMarch() {
        return march;
    }

    public void setChecked(boolean checked) {
        checkedImage.setVisible(checked);
    }
}
