/*
 * Builds a titled fan of action buttons. onModelAttached writes the title and resets the button
 * lists, so setTitleAndListener must come before it and addButton calls after it. recreateModel
 * then turns each queued entry into a positioned, animated widget that fires ACTION_SELECTED with
 * the button's index and data. Once actors exist, the title fades in and the frame animation is
 * queued.
 */
package com.belrivio.badger.actionbutton.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.ui.actions.ActionFactory;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.actionbutton.data.ActionButtonData;
import com.belrivio.badger.city.building.BuildingActionType;

import java.util.ArrayList;

public class ActionButtonGroup extends View {
    // Slot layouts, picked by button count parity: even counts use row 0, odd counts row 1
    private static final int[][] xOffsets = {
            {25, 108, 206, 289},
            {0, 61, 157, 253, 314},
    };
    private static final int[][] yOffsets = {
            {249, 298, 298, 249},
            {200, 276, 303, 276, 200},
    };
    // Per-slot delay rank for the appear animation
    private static final int[][] tilts = {
            {2, 1, 1, 2},
            {3, 2, 1, 2, 3},
    };

    /**
     * Both overloads build the name from the source's toString, so a record made from a definition
     * gets the same name as nameFor(definition).
     */
    public static String nameFor(ActionButtonData data) {
        return String.format("actionButton%s", data.getSource().toString());
    }

    public static String nameFor(BuildingActionType definition) {
        return String.format("actionButton%s", definition.toString());
    }

    protected PooledEventHandler listener;
    private String title;
    private ArrayList<ActionButtonData> buttons;
    /**
     * Parallel to buttons: selected.get(i) is the highlight flag for buttons.get(i).
     */
    private ArrayList<Boolean> selected;

    public ActionButtonGroup(ViewKey key) {
        super(key);
    }

    public void setTitleAndListener(String title, PooledEventHandler listener) {
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);
        spec.findTextNode("title").text = title;
        buttons = new ArrayList<>();
        selected = new ArrayList<>();
    }

    protected void addButton(ActionButtonData data, boolean isSelected) {
        buttons.add(data);
        selected.add(isSelected);
    }

    protected void recreateModel() {
        // Parity of the button count picks the row. Even counts use the four-slot row 0 and odd
        // counts the five-slot row 1, so at most 4 or 5 buttons fit.
        int[] xs = xOffsets[buttons.size() % 2];
        int[] ys = yOffsets[buttons.size() % 2];
        int[] tilt = tilts[buttons.size() % 2];

        GroupNode layout = getSpec().findGroupNode("actionButtonLayout");
        for (int i = 0; i < buttons.size(); i++) {
            // Centre the buttons within the available slots
            int offset = i + (xs.length - buttons.size()) / 2;
            // For example, 3 buttons in the 5-slot row give (5-3)/2 = 1, so they take slots 1 to
            // 3. 2 buttons in the 4-slot row take slots 1 and 2.
            int x = xs[offset];
            int y = ys[offset];

            ActionButtonData data = buttons.get(i);
            boolean isSelected = selected.get(i);
            ActionButtonWidget widget = new ActionButtonWidget();
            widget.setDataAndActive(data, isSelected);
            widget.getSpec().name = nameFor(data);
            widget.getSpec().x = x;
            widget.getSpec().y = y;

            layout.addChild(widget.build());
            // The listener goes on the widget after build, carrying the button's index and data as
            // the event payload.
            widget.addListener(new EventTriggerListener(listener, UiEventType.ACTION_SELECTED, data.getIndex(), data));

            // Each widget starts transparent and 15 units up. It waits 0.03 s plus 0.03 s per tilt
            // rank, then drops back while fading in over 0.1 s. A rank-3 outer slot waits 0.12 s
            // and the rank-1 centre 0.06 s, so buttons appear from the middle outward.
            widget.addAction(Actions.sequence(
                    Actions.alpha(0f),
                    Actions.moveBy(0, 15),
                    Actions.delay(0.03f + tilt[offset] * 0.03f),
                    Actions.parallel(
                            Actions.fadeIn(0.1f),
                            Actions.moveBy(0, -15, 0.1f))
            ));
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        findActor("title").addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.2f)));
        // This action is added to the group itself rather than the image, with a 0.15 s delay
        // passed to ActionFactory.delayThen.
        addAction(ActionFactory.delayThen((AnimatedImage)findActor("actionFrameAnimation"), 0.15f));
    }
}
