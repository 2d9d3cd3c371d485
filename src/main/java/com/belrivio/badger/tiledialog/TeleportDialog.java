/*
 * Collects a target x/y coordinate for teleporting on the world map. show() initializes the view
 * and stores the confirm and cancel callbacks. onModelLoaded attaches listeners to the move and
 * close buttons, and these listeners read this dialog's package-private fields. viewLoaded looks
 * up the two text fields that MoveButtonListener parses.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;

public class TeleportDialog extends DialogBase {

    /**
     * Last coordinates parsed by MoveButtonListener, read back through getXValue and getYValue.
     * They start at 0 and keep their values even when a target fails the bounds check.
     */
    int xValue;
    int yValue;

    HintTextField xPoint;
    HintTextField yPoint;

    Runnable onConfirm;
    Runnable onCancel;

    @Override
    public void init(ViewKey key) {
        super.init(key);
    }

    public void show(ViewKey key, Runnable onConfirm, Runnable onCancel) {
        this.init(key);
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        com.belrivio.badger.ui.actors.UiNode moveButton = getViewModel().findEntityNode("moveButton");
        moveButton.eventListener = new MoveButtonListener(this);

        com.belrivio.badger.ui.actors.UiNode closeButton = getViewModel().findEntityNode("closeButton");
        closeButton.eventListener = new CloseButtonListener(this);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        this.xPoint = (HintTextField) getView().findActor("xPoint");
        this.yPoint = (HintTextField) getView().findActor("yPoint");
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "worldmap.point.name", new Object[0]);
    }

    public int getXValue() {
        return xValue;
    }

    public int getYValue() {
        return yValue;
    }
}
