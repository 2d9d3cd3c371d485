/*
 * Shows an active queue item's icon, progress and remaining time, then keeps the gauge and label
 * current through a RemainingTimeAction. setSource must be called before the model is attached. If
 * the item is inactive, the view is hidden and no widgets are cached and no action is added.
 */
package com.belrivio.badger.city.assignment.view;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.player.queue.QueueItem;

public class AssignmentTimerView extends View {

    /**
     * Package-private because RemainingTimeAction reads it on each tick.
     */
    QueueItem source;

    ProgressBar gauge;
    TextLabel remainTimeLabel;

    public AssignmentTimerView(ViewKey key) {
        super(key);
    }

    public void setSource(QueueItem source) {
        this.source = source;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        if (this.source.isActive()) {
            ((ImageNode) spec.findNode("icon")).file = this.source.getIconPath();
            ((ProgressNode) spec.findNodeOfType("gauge", ProgressNode.class)).progress = this.source.getProgress();
            // Remaining time is shown as hh:mm:ss.
            spec.findTextNode("remainTime").text = TimeFormatter.format(source.getTimeLeft(), "hh:mm:ss");
        } else {
            spec.visible = false;
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        if (this.source.isActive()) {
            // Gauge and label are cached so the action can update them without a lookup on each
            // tick.
            gauge = (ProgressBar) this.findActor("gauge");
            remainTimeLabel = (TextLabel) this.findActor("remainTime");

            this.addAction(new RemainingTimeAction(this));
        }
    }
}
