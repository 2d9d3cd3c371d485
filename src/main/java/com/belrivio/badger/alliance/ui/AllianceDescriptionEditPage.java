/*
 * Screen controller for editing the alliance description. Once its view model loads, it fills the
 * message label with the localized description-length error text and attaches a
 * ConfigChangeListener to the change node. After the view is built, it sizes the description field
 * to its image height and moves the surrounding scroll pane to the bottom.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;

public class AllianceDescriptionEditPage extends ViewController {

    PooledEventHandler controller;
    HintTextField descriptionField;

    /**
     * Passes the key to the base init and keeps the given event handler for the page.
     */
    public void setup(ViewKey key, PooledEventHandler controller) {
        super.init(key);
        this.controller = controller;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        initView();
        bindChangeListener();
    }

    private void initView() {
        LabelSpec messageNode = getViewModel().findTextNode("message");
        messageNode.setText(Localizer.translate("error", "ErrorCode.ALLI_DESC_LENGTH.desc"));
    }

    private void bindChangeListener() {
        getViewModel().findActorNode("change").eventListener = new ConfigChangeListener(this);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        descriptionField = (HintTextField)getView().findActor("descField");
        HintTextField descField = (HintTextField)getView().findActor("descField");
        descField.setHeight(descField.getImageHeight());
        ScrollPane scroll = (ScrollPane)(getView().findActor("descScrollPane"));
        // Layout runs first so the scroll limits reflect the resized field, and with smooth
        // scrolling off, setScrollPercentY(1) jumps straight to the bottom.
        scroll.layout();
        scroll.setSmoothScrolling(false);
        scroll.setScrollPercentY(1.0f);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.desc");
    }
}
