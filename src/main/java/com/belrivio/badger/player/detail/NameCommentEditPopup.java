/*
 * Shows a popup for typing a new player name or comment, using one layout for both and a mode
 * fixed in setup. setup must run before the model loads. onModelLoaded then removes the unused
 * input node, sets the length hint and the cost line from the mode, and wires the change button.
 * viewLoaded afterwards picks up the live text field that matches the mode. ChangeButtonListener
 * reads that field, the mode and the listener when the button is clicked.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.player.model.PlayerEditType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;

public class NameCommentEditPopup extends ViewController {

    PooledEventHandler listener;
    HintTextField inputField;
    PlayerEditType mode;

    /**
     * true for isName selects NAME and false selects COMMENT. The listener is the handler that
     * will later receive the change event.
     */
    public void setup(ViewKey key, boolean isName, PooledEventHandler listener) {
        super.init(key);

        mode = isName ? PlayerEditType.NAME : PlayerEditType.COMMENT;
        this.listener = listener;
    }

    @Override 
    protected void onModelLoaded(ViewSpec model) {
        // initView must come before applyUse, because both edit the same view model before the
        // view is built from it.
        super.onModelLoaded(model);
        initView();
        applyUse();
    }


    @Override public void viewLoaded() {
        super.viewLoaded();

        // The node looked up here must be the same one initView kept, because the other input node
        // was removed from the model.
        if (mode == PlayerEditType.NAME) {
            inputField = (HintTextField) getView().findActor("nameField");
        } else {
            inputField = (HintTextField) getView().findActor("commentField");
        }

    }

    @Override
    public String getViewName() {
        return mode.getLabel();
    }

    /**
     * Besides removing the other input, it fills the message node with the localized length-rule
     * text for the current mode.
     */
    private void initView() {
        if (mode == PlayerEditType.NAME) {
            getViewModel().removeNode("commentField");

            getViewModel().findTextNode("message").setText(Localizer.translate("error", "ErrorCode.USER_INVALID_NAME_LENGTH.desc"));
        } else {
            getViewModel().removeNode("nameField");

            getViewModel().findTextNode("message").setText(Localizer.translate("error", "ErrorCode.USER_INVALID_COMMENT_LENGTH.desc"));
        }

    }

    /**
     * When the mode has a record, the item count line is shown. Otherwise the coin group is shown
     * with the change record's price.
     */
    private void applyUse() {
        if (mode.hasRecord()) {
            getViewModel().findTextNode("itemCount").visible = true;
            getViewModel().findTextNode("itemCount").setText(Localizer.translate("ui", "player.edit.popup.useItem", mode.getCount()));
        } else {
            getViewModel().findGroupNode("useCoin").visible = true;
            getViewModel().findTextNode("coinCount").setText(String.valueOf(mode.getChangeRecord().getPrice()));
        }

        getViewModel().findEntityNode("change").eventListener = new ChangeButtonListener(this);
    }
}
