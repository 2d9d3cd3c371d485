/*
 * Wall health gauge for a battle report, showing current over max as text and as a progress
 * fraction. setHealth must run before the model is attached.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

import java.text.MessageFormat;

public class MailReportWallView extends View {

    private int current;
    private int max;

    public MailReportWallView() {
        super(new ViewKey("mail/mailReportWallView"));
    }

    public void setHealth(int current, int max) {
        this.current = current;
        this.max = max;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        ProgressNode gauge = getSpec().findProgressNode("gauge");
        gauge.text.text = MessageFormat.format("{0}/{1}", current, max);
        // The cast makes this float division, so 50 over 200 gives 0.25 instead of integer 0.
        gauge.progress = (float) current / max;
    }
}
