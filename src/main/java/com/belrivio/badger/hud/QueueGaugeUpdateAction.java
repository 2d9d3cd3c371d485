/*
 * Every 0.1 s, refreshes a QueueBarView's gauge, percent label and remaining time from the queue's
 * timer, and dispatches QUEUE_UPDATE when the bar's style no longer matches the queue.
 */
package com.belrivio.badger.hud;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.view.hud.panel.model.QueueKind;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.i18n.Localizer;

class QueueGaugeUpdateAction extends IntervalAction {
    final QueueBarView queueBar;

    public QueueGaugeUpdateAction(QueueBarView queueBarView) {
        super(0.1f);
        this.queueBar = queueBarView;
    }

    @Override
    public boolean onInterval() {
        if (queueBar.queue.getTimer() != null) {
            queueBar.gauge.setProgress(queueBar.queue.getTimer().getProgress());
            queueBar.gauge.setLabelText(Localizer.translate("ui", "hud.queue.gauge", queueBar.queue.getTimer().getPercent()));
            queueBar.remainText.setText(Localizer.translate("ui", "hud.queue.gauge", TimeFormatter.format(queueBar.queue.getTimer().getTimeLeft())));
            // No update is sent while the style still holds, meaning the queue is not complete and
            // either the bar already shows free or the timer still can't be sped up. A bar built
            // with freeAvailable false whose timer now qualifies at the player's VIP level falls
            // through and dispatches, and so does a queue that has reached the complete state.
            if ((queueBar.freeAvailable || !queueBar.queue.getTimer().canSpeedUp(
                    GameContext.getSession().getPlayer().getGame().getVipLevel())) && queueBar.queue.getState() != QueueKind.QUEUE_COMPLETE_STATE) {
                return false;
            }
            PooledUiEvent.dispatch(queueBar.dispatcher, UiEventType.QUEUE_UPDATE, 0);
            return true;
        }
        return false;
    }
}
