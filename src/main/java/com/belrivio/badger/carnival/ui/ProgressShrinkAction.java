/*
 * Shrinks the clipper of the countdown bar in proportion to the time left in the event's current
 * phase, chosen once at construction as in CarnivalCountdownAction. onInterval returns true when
 * the time runs out.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.ui.actions.IntervalAction;

class ProgressShrinkAction extends IntervalAction {
    final CarnivalDetailController detail;
    private Actor clipper;
    private int targetValue;
    private int span;
    private float startWidth;

    public ProgressShrinkAction(CarnivalDetailController detail, Actor clipper) {
        super(.5f, false);
        this.detail = detail;
        this.clipper = clipper;
        if (detail.clock.getServerTime() < detail.event.getStartTime()) {
            targetValue = detail.event.getStartTime();
            // Planned phase: the span is the time still left now, so the bar starts full.
            span = detail.event.getStartTime() - detail.clock.getServerTime();
        } else if (detail.clock.getServerTime() < detail.event.getEndTime()) {
            targetValue = detail.event.getEndTime();
            // In progress and rewarding use the phase's full length, so a screen opened late
            // starts already partly shrunk.
            span = detail.event.getEndTime() - detail.event.getStartTime();
        } else {
            targetValue = detail.event.getHideTime();
            span = detail.event.getHideTime() - detail.event.getEndTime();
        }

        startWidth = clipper.getWidth();
        this.onInterval();
    }

    @Override
    public boolean onInterval() {
        int remaining = Math.max(0, targetValue - detail.clock.getServerTime());
        // Example: startWidth 300, span 3600 and remaining 900 give a width of 75.
        clipper.setWidth(startWidth * (float) remaining / span);
        return remaining == 0;
    }
}
