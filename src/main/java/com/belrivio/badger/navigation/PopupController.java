/*
 * Popup-shaped navigation controller. Its factories pick a frame view by PopupSize, with NORMAL as
 * the default, and its onLayout resizes the popup around the current screen.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.screen.stack.ViewController;

public class PopupController extends NavigationController {

    public static PopupController createNormal(ViewController parentScreen) {
        PopupController popupController = new PopupController();
        popupController.loadWithParent(PopupSize.NORMAL.getPath(), parentScreen);
        return popupController;
    }

    public static PopupController create(ViewController parentScreen, PopupSize popupSize) {
        PopupController popupController = new PopupController();
        popupController.loadWithParent(popupSize.getPath(), parentScreen);
        return popupController;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        getView().findActor("close").addListener(new PopupCloseListener(this));
    }

    @Override
    protected void onLayout() {
        Actor frame = frameContainer.findActor("frame");
        Actor gradation = frameContainer.findActor("gradation");
        Actor headerContainer = getView().findActor("headerContainer");
        // delta is the screen height minus the space below the header. With a 1000-high view, a
        // 100-high header at y 300 and a 700-high screen, delta is 100: the popup moves down 50,
        // and the view, frame and gradation each grow by 100.
        float delta = currentScreen().getView().getHeight() - (getView().getHeight() - headerContainer.getHeight() - headerContainer.getY());
        getView().setY(getView().getY() - delta / 2);
        getView().setHeight(getView().getHeight() + delta);
        frame.setHeight(frame.getHeight() + delta);
        gradation.setHeight(gradation.getHeight() + delta);
    }
}
