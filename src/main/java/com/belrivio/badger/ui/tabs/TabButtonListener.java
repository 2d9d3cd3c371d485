/*
 * On any change event from a tab button, asks the controller to refresh that button's titles and,
 * if it is checked, to select its page. Passing false lets the button's current checked state
 * decide.
 */
package com.belrivio.badger.ui.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.belrivio.badger.screen.stack.View;

class TabButtonListener extends ChangeListener {

    final TabController controller;
    private View tabButton;

    public TabButtonListener(TabController controller, View tabButton) {
        this.controller = controller;
        this.tabButton = tabButton;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        controller.updateTabButton(tabButton, false);
    }
}
