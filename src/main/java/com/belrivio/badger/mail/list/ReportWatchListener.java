/*
 * Click handler for a battle report cell. It sends MAIL_BATTLE_REPORT_CLICKED to the list
 * controller's listener, with the row index and the controller's mailbox.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class ReportWatchListener extends ClickDetectListener {
    final MailListController controller;
    /**
     * Fixed when the cell is bound, so the dispatched index is the row's position at bind time.
     */
    private int reportIndex;

    public ReportWatchListener(MailListController controller, int reportIndex) {
        this.controller = controller;
        this.reportIndex = reportIndex;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        PooledUiEvent.dispatch(
                controller.listener,
                UiEventType.MAIL_BATTLE_REPORT_CLICKED,
                reportIndex,
                controller.mailbox
        );
    }
}
