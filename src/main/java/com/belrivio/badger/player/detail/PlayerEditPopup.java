/*
 * Shows a confirmation popup for a pending portrait, name or comment change, with the current
 * value against the new one and the cost. setup stores the mode, the new value as message, and the
 * handler to notify. onModelLoaded then lays out the matching section and binds the use and cancel
 * buttons. UseButtonListener and CancelButtonListener read mode, message and listener directly.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.player.model.PlayerEditType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerEditPopup extends ViewController {

    private PlayerState player;

    PlayerEditType mode;
    String message;
    PooledEventHandler listener;

    /**
     * message holds the new value: an image path in PORTRAIT mode, or the new name or comment text
     * in the other modes.
     */
    public void setup(ViewKey key, PlayerEditType mode, String message, PooledEventHandler handler) {
        super.init(key);

        player = GameContext.getSession().getPlayer();

        this.mode = mode;
        this.message = message;
        this.listener = handler;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        initView();
        bindActions();
    }

    private void initView() {
        LabelSpec text = getViewModel().findTextNode("redText");
        LabelSpec countText = getViewModel().findTextNode("whiteText");


        // Only the section group that matches the mode stays visible; the other two are hidden.
        getViewModel().findGroupNode("portrait").visible = mode == PlayerEditType.PORTRAIT;
        getViewModel().findGroupNode("name").visible = mode == PlayerEditType.NAME;
        getViewModel().findGroupNode("comment").visible = mode == PlayerEditType.COMMENT;

        switch (mode) { 
            case PORTRAIT:
                // The top slot shows the current value and the bottom slot the new one. The
                // portrait layout also sets the popup height to 739 and the arrow's y to 238.
                getViewModel().findImageNode("portraitTopImage").file = player.getGame().refreshTracked();
                getViewModel().findImageNode("portraitBottomImage").file = message;
                getViewModel().height = 739f;
                getViewModel().findImageNode("arrow").y = 238f;
                break;

            case NAME:
                getViewModel().findTextNode("nameTopMessage").setText(player.getGame().getPlayerName());
                getViewModel().findTextNode("nameBottomMessage").setText(message);

                // The name layout moves both cost labels 10 to the left. The coin branch below
                // overwrites their x, so this shift only remains when an item record is used.
                text.x -= 10f;
                countText.x -= 10f;
                break;

            case COMMENT:
                getViewModel().findTextNode("commentTopMessage").setText(player.getGame().getComment());
                getViewModel().findTextNode("commentBottomMessage").setText(message);
                break;
        }


        String textValue = "";

        // With a record, the red text reads the mode label, a space and the use-item phrase.
        // Without one, it shows the gold price, and the white text gets the gold message, with
        // both labels set to fixed x positions.
        if (mode.hasRecord()) {
            textValue += mode.getLabel();
            textValue += " ";
            textValue += Localizer.translate("ui", "player.edit.use.item");
        } else {
            textValue += Localizer.translate("ui", "player.edit.popup.useGoldRedMessage", mode.getChangeRecord().getPrice());
            countText.setText(Localizer.translate("ui", "player.edit.popup.useGoldWhiteMessage"));

            text.x = 35f;
            countText.x = 219f;
        }


        text.setText(textValue);
    }

    private void bindActions() {
        // Each button gets a listener that holds this popup, so it can read the mode and message
        // and close the popup.
        getViewModel().findEntityNode("useButton").eventListener = new UseButtonListener(this);
        getViewModel().findEntityNode("cancelButton").eventListener = new CancelButtonListener(this);
    }

    @Override
    public String getViewName() {
        return mode.getLabel();
    }
}
