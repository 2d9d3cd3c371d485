/*
 * Full-screen navigation frame with a scrolling content area, a home button, a cash label and a
 * resource status widget in its header. resizeContents fits each pushed screen into the scroll
 * pane and is called from both onLayout and push. Game events refresh the cash label and show
 * tutorial messages, and status-click events push a resource status screen. The subscription made
 * in create is removed in destroy.
 */
package com.belrivio.badger.navigation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.view.hud.panel.util.ActionUtils;
import com.belrivio.badger.city.condition.ResourceStatusView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.tutorial.TutorialNpcView;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

public class FullScreenController extends NavigationController implements PooledEventHandler, EventHandler {
    private Actor homeButton;
    /**
     * Cash value last shown. It starts at 0, is passed to the move action as the start value, and
     * is then replaced.
     */
    private int lastGold;
    private TextLabel cashText;

    public static FullScreenController forScreen(ViewController parentScreen) {
        FullScreenController fullScreen = new FullScreenController();
        fullScreen.loadWithParent(new ViewKey("skin/navigation/fullScreen"), parentScreen);
        return fullScreen;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);

        ResourceStatusView resourceStatusView = new ResourceStatusView();
        resourceStatusView.setHandler(this);
        // The status view reports its clicks to this controller through onEvent.
        getViewModel().findGroupNode("resourceGroup").addChild(resourceStatusView.getSpec());
    }

    @Override
    public void viewLoaded() {
        ((ScrollPane) getView().findActor("contentsFrame")).setFlingTime(0);
        // homeButton must be assigned before super.viewLoaded, because that call runs
        // updateBackButton, which this class overrides to use it.
        homeButton = getView().findActor("homeButton");
        homeButton.addListener(new HomeButtonListener(this));
        cashText = getView().findActor("cashText");
        updateCash();

        getView().findActor("cashButton").addListener(new ProductListListener(this));
        super.viewLoaded();
    }

    @Override
    protected void onLayout() {
        resizeContents(true);
    }

    private void resizeContents(boolean scrollToEnd) {
        ScrollPane frame = (ScrollPane) contentsFrame;
        ViewController screen = currentScreen();
        // Example: a 600-high frame and a 1000-high screen make the container 1000 high, and
        // scrolling to the end sets scrollY to 400; a 400-high screen keeps the container at 600
        // and scrollY at 0.
        float targetHeight = Math.max(contentsFrame.getHeight(), screen.getView().getHeight());
        float oldHeight = contentsContainer.getHeight();
        contentsContainer.setSize(frame.getWidth(), targetHeight);
        frame.layout();

        if (scrollToEnd) {
            frame.setScrollY(Math.max(0, screen.getView().getHeight() - frame.getHeight()));
            frame.updateVisualScroll();
        } else if (targetHeight != oldHeight) {
            // Adds the height change to the offset: a container growing from 800 to 1000 adds 200
            // to scrollY.
            frame.setScrollY(frame.getScrollY() + (targetHeight - oldHeight));
            frame.updateVisualScroll();
        }
    }

    private void updateCash() {
        int gold = GameContext.getSession().getPlayer().getInventory().getCash();
        ActionUtils.applyMoveAction(cashText, lastGold, gold, getView(), getViewModel());
        lastGold = gold;
    }

    @Override
    public void push(ViewController screen) {
        super.push(screen);
        // The onLayout inside super.push already scrolled to the end before the screen's
        // viewLoaded ran; this pass only adjusts for a height change made since then.
        resizeContents(false);
    }

    @Override
    protected void updateBackButton() {
        super.updateBackButton();
        // Home is visible exactly when the back button is hidden, at one history level, where its
        // pop closes the controller.
        homeButton.setVisible(history.size() <= 1);
    }

    @Override
    public void create() {
        super.create();
        GameContext.getEventDispatcher().subscribe(this, GameEvent.GoldChanged, GameEvent.RecommendMissionCompleted);
    }

    @Override
    public void destroy() {
        GameContext.getEventDispatcher().removeListener(this);
        super.destroy();
    }

    @Override
    public void onEvent(GameEvent event, Object param) {
        if (event == GameEvent.GoldChanged) {
            updateCash();
        }

        if (event == GameEvent.RecommendMissionCompleted) {
            // The mission type arrives as the event parameter, and its constant name forms the key
            // RecommendMissionType.<name>.end in the enum table.
            MissionType type = (MissionType) param;
            TutorialNpcView npcView = new TutorialNpcView();
            npcView.setMessagesWithCallback(true, this, Localizer.translate("enum", "RecommendMissionType." + type.name() + ".end"));
            npcView.build();
            npcView.applyLayout(getViewModel());
            getView().addActor(npcView);
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.RESOURCE_STATUS_VIEW_CLICKED) {
            // The pushed screen is a different class from the header's ResourceStatusView widget;
            // a click while one is already on top pushes nothing.
            if (currentScreen() == null || !(currentScreen() instanceof com.belrivio.badger.resource.view.ResourceStatusView)) {
                com.belrivio.badger.resource.view.ResourceStatusView resourceStatusViewController = new com.belrivio.badger.resource.view.ResourceStatusView();
                resourceStatusViewController.init(new ViewKey("city/resourceStatusViewController"));
                this.push(resourceStatusViewController);
            }
        }
    }
}
