/*
 * Builds one platform service button from a GamePlatformServiceButtonType. When the model is
 * attached, it adds a button spec with the type's normal icon. Achievement, leaderboard and
 * recording buttons also get a pressed icon, a left margin and a click listener that calls the
 * matching platform service. Every other type gets no listener and no margin.
 */
package com.belrivio.badger.platform.view;

import com.belrivio.badger.flow.FileDrawableProvider;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.platform.button.GamePlatformServiceButtonType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class GamePlatformServiceButtonView extends View  {

    /**
     * Must be set with setButtonType before the model is attached; a null value makes the switch
     * below throw a NullPointerException.
     */
    private GamePlatformServiceButtonType buttonType;


    public GamePlatformServiceButtonView() {
        super(new ViewKey("config/gamePlatformServiceButtonView"));
    }

    public void setButtonType(GamePlatformServiceButtonType buttonType) {
        this.buttonType = buttonType;
    }

    @Override
    public void onModelAttached(ViewSpec root) {
        super.onModelAttached(root);
        // The margin of 18 applies only to the three service types; the default branch resets it
        // to 0.
        root.layoutMarginLeft = 18;
        ButtonSpec buttonSpec = new ButtonSpec();
        buttonSpec.widthRelative = true;
        buttonSpec.heightRelative = true;
        buttonSpec.normal = WidgetFactory.createWidget(buttonType.normalIconPath());
        // The pressed image starts as the normal icon, so types without their own branch look the
        // same when pressed.
        buttonSpec.pressed = WidgetFactory.createWidget(buttonType.normalIconPath());

        switch (buttonType) {
            case ACHIEVEMENT:
                // Only these three types load the _002 pressed image and attach a click listener.
                buttonSpec.pressed = new FileDrawableProvider(buttonType.pressedIconPath());
                root.eventListener = new AchievementButtonListener(this);
                break;
            case LEADER_BOARD:
                buttonSpec.pressed = new FileDrawableProvider(buttonType.pressedIconPath());
                root.eventListener = new LeaderBoardButtonListener(this);
                break;
            case RECORDING:
                buttonSpec.pressed = new FileDrawableProvider(buttonType.pressedIconPath());
                root.eventListener = new RecordingButtonListener(this);
                break;
            default:
                root.layoutMarginLeft = 0;
                break;
        }

        root.addChild(buttonSpec);
    }
}
