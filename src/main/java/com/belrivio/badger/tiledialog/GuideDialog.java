/*
 * Shows the world guide in a scrolling view with a bobbing scroll indicator and a close button,
 * and asks for confirmation once before the guide can close. Until the guide-shown preference flag
 * is set, back or close opens a confirm dialog. That dialog's action (ExitGuideRunnable) sets the
 * flag and calls handleBack again, which then closes through the base class.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.ui.widgets.ScrollContainer;

public class GuideDialog extends DialogBase {

    ScrollContainer scrollView;
    Actor scrollingIndicator;

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        scrollView = (ScrollContainer) getView().findActor("scrollView");
        scrollingIndicator = getView().findActor("scrollingIndicator");

        // Bobs the indicator forever: it moves down by 20% of its height over 0.3 s, then back up
        // by the same amount, so each cycle ends where it started.
        scrollingIndicator.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, scrollingIndicator.getHeight() * -0.2f, 0.3f),
                Actions.moveBy(0, scrollingIndicator.getHeight() * 0.2f, 0.3f))));

        // Runs alongside the bobbing action and sets the indicator's visibility every frame from
        // the scroll position.
        scrollingIndicator.addAction(new ScrollIndicatorAction(this));

        Actor closeButton = getView().findActor("close");

        closeButton.addListener(new GuideCloseListener(this));
    }

    @Override
    public boolean handleBack() {
        // Stays false when the confirm dialog is shown instead of closing.
        boolean handled = false;
        if(GameContext.getPreferences().getGamePrefs().isWorldGuideShown()) {
            handled = super.handleBack();
        } else {
            Dialog dialog = new DialogBuilder()
                    .setView(Dialog.DISMISS_VIEW)
                    .setTitle(Localizer.translate("ui", "world.guide.exit.title", new Object[0]))
                    .setMessage(Localizer.translate("ui", "world.guide.exit.message", new Object[0]))
                    .setConfirmAction(new ExitGuideRunnable(this)).build();
            stage.show(dialog);
        }
        return handled;
    }
}
