/*
 * Interval action that refreshes the coordinate label with the minimap's viewed cell while the
 * minimap is shown, and with the world widget's centre tile otherwise.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.ui.actions.IntervalAction;

class PointCoordinatesUpdater extends IntervalAction {
    final WorldViewController controller;

    public PointCoordinatesUpdater(WorldViewController controller) {
        // 0.1f is the interval handed to IntervalAction, so the label is refreshed on that period
        // rather than every frame.
        super(0.1f);
        this.controller = controller;
    }

    @Override
    public boolean onInterval() {
        if (controller.miniMapShown) {
            int[] priorLoc = controller.miniMapWidget.getViewCell();
            // getViewCell supplies x at index 0 and y at index 1, matching the argument order of
            // the other branch.
            controller.pointActor.setKeyWithArgs("ui", "worldmap.point", priorLoc[0], priorLoc[1]);
        } else {
            controller.pointActor.setKeyWithArgs("ui", "worldmap.point", controller.worldWidget.getCenterX(), controller.worldWidget.getCenterY());
        }
        return false;
    }
}
