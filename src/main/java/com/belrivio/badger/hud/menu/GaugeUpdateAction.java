/*
 * Periodic action, built with an interval of 0.1, that keeps a ShortenPanel's gauge and cost label
 * in step with its queue task. On each tick it either closes the panel once the task is
 * collectable, or refreshes the gauge text, the progress and the time price. It also rebuilds the
 * panel when free speed-up availability changes.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.model.ResourceBundle;

class GaugeUpdateAction extends IntervalAction {
    final ShortenPanel panel;

    public GaugeUpdateAction( ShortenPanel panel ) {
        super(0.1f);
        this.panel = panel;
    }

    @Override
    public boolean onInterval() {

        boolean close = false;

        if ( panel.shortener.isCollectable() ) {
            panel.handleBack();
            close = true;
        } else {
            ProgressBar gauge = (ProgressBar) panel.getView().findActor( "gauge" );
            gauge.setLabelText( panel.shortener.getDescription() );
            gauge.setProgress( panel.shortener.getProgress() );

            ((TextLabel) panel.getView().findActor( "cost" ))
                    .setText( String.valueOf( ResourceBundle.getTimePrice(panel.shortener.getTimeLeft())) );

            // Rebuild the view when free shortening becomes available or unavailable
            boolean freeShorten = panel.shortener.canSpeedUp( panel.player.getGame().getVipLevel() );
            // The panel's flag is updated before rebuild, so an unchanged state triggers no
            // further rebuild on later ticks.
            if ( panel.freeShorten != freeShorten ) {
                panel.freeShorten = freeShorten;
                panel.rebuild();
            }
        }
        
        return close;
    }

}
