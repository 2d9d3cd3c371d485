package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.tutorial.TutorialManager;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

import java.util.Stack;

/**
 * Stage that manages a stack of view controllers. The bottom entry is the root and the top one is
 * active. Plain-or-higher controllers share one dimmed background actor, and the popup layer is
 * always kept as the last actor.
 */
public abstract class BadgerStage extends Stage {
    private Group popupLayer = new Group();
    private ViewController rootController;
    protected Runnable exitRunnable=new ExitPopupRunnable(this);

    /**
     * Bottom is the root controller and top is the active one. Calling peek on an empty stack
     * throws EmptyStackException.
     */
    protected Stack<ViewController> controllerStack = new Stack();
    private BackgroundGroup backgroundView;

    public BadgerStage() {
        // keyboard input
        addListener(new BackKeyListener(this));
        // tap on background view
        backgroundView = new BackgroundGroup();
        // Sized to the stage when constructed; resize keeps it in step afterwards.
        backgroundView.setSize(getWidth(), getHeight());
        BackgroundClickListener backgroundClickListener = new BackgroundClickListener(this);
        backgroundView.addListener(backgroundClickListener);

        OrthographicCamera cam = new OrthographicCamera();
        // The camera is y-down, so stage coordinates grow downward from the top-left corner.
        cam.setToOrtho(true);
        ScreenViewport viewport = new ScreenViewport(cam);
        // ScreenViewport maps one world unit to one pixel; false leaves the camera uncentered.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        setViewport(viewport);
    }

    public ViewController peekController() {
        return controllerStack.peek();
    }

    public ViewController getRootController() {
        return rootController;
    }

    /** Replaces the root of the view hierarchy. If a root controller is already set, all controllers on the stack
     * are paused, stopped, popped and destroyed.
     * The given {@code viewController} will be pushed on top of the stack.
     * @param viewController The new root of the view hierarchy */
    public boolean setRootController(ViewController viewController) {
        // if the rootController is already set, pop all existing controllers
        if (rootController != null) {
            // Teardown runs from the top down: each controller is paused, removed, stopped and
            // destroyed before it is popped.
            while (!controllerStack.empty()) {
                ViewController current = controllerStack.peek();
                current.pause();
                current.getView().remove();
                current.stop();
                current.destroy();
                getRoot().clearChildren();
                controllerStack.pop();
            }
        }
        rootController = viewController;
        return show(viewController);
    }

    /** Pushes the given {@code controller} on top of the stack. The previous view controller will not be destroyed,
     * and will be paused.
     * @param controller The new top of the view hierarchy
     * @return false if the current top controller has a higher level than {@code controller} */
    public boolean show(ViewController controller) {

        if (rootController == null) {
            throw new UncheckedException("set root view controller first");
        }
        // This is null only while the stack is empty, which is the case when setRootController
        // pushes the new root.
        ViewController current = controllerStack.empty() ? null : controllerStack.peek();

        // Refuses a controller ranked below the current top, e.g. a plain controller (2) over a
        // dialog (4). Equal ranks are accepted.
        if (current != null && ControllerLevel.compareLevels(current, controller) > 0) {
            return false;
        }

        // The plain, overlay, dialog and top levels dim the screen; base does not.
        boolean needBackground = ControllerLevel.levelOf(controller).isPlainOrHigher();
        if (needBackground) {
            showBackground();
        }

        // attach the new controller
        attachController(controller);
        // add popup view
        addControllerView(controller, needBackground);
        // notify that the view is loaded
        controller.viewLoaded();
        // current controller will be stopped when fully covered
        stopCovered(current, controller);
        controller.start();

        return true;
    }


    public void showWarning(String message) {
        showDialog(Localizer.translate("ui", "dialog.warning", new Object[0]), message);
    }

    public void showDialog(String title, String message) {
        Dialog popupController = new DialogBuilder().setTitle(title).setMessage(message).build();
        show(popupController);
    }

    public void setCurrentBusy(boolean busy) {
        // Throws EmptyStackException when no controller has been pushed.
        ViewController top = controllerStack.peek();
        top.setBusy(busy);
    }

    /** Attaches the given {@code controller} to the stack.
     * @param controller The controller to be added */
    private void attachController(ViewController controller) {
        // Set and pushed before create, so initView and the lifecycle code already see this stage
        // and find the controller on top.
        controller.stage = this;
        controllerStack.add(controller);
        controller.create();
    }

    /** Adds the given controller view to the stage and puts the popup layer on top. If {@code needsBackground}
     * is set, the view is centered inside a wrapper group
     * @param controller The controller whose view is about to be added
     * @param needsBackground If the {@code controller} is popup component */
    private void addControllerView(ViewController controller, boolean needsBackground) {
        if (needsBackground) {
            // Offsets the wrapper so the view ends up centered. Example: a stage 800 wide and a
            // view 400 wide at x 50 give a wrapper x of 150, so the view spans 200 to 600.
            float x = (this.getWidth() - controller.getView().getWidth()) / 2.0f
                    - controller.getView().getX();
            float y = (this.getHeight() - controller.getView().getHeight()) / 2.0f
                    - controller.getView().getY();

            Group wrapper = new Group();
            // The wrapper itself takes no touches, so taps outside the view reach the background
            // actor below it.
            wrapper.setTouchable(Touchable.childrenOnly);
            wrapper.setPosition(x, y);
            wrapper.addActor(controller.getView());

            this.addActor(wrapper);
        } else {
            // all other views are just added
            this.addActor(controller.getView());
        }

        // place popup-layer actor on top of the stage
        popupLayer.remove();
        // Re-adding moves the layer to the end of the children, so it draws last and is hit first.
        addActor(popupLayer);
    }

    /** Pauses {@code covered} and stops it if it is fully covered by {@code covering}
     * @param covered The previous view controller which is covered by {@code covering}
     * @param covering The new view controller which is added to the stage */
    private void stopCovered(ViewController covered, ViewController covering) {

        if (covered != null) {
            // The covered controller always loses input. It is also hidden, but only when the new
            // view's bounds fully contain its own.
            covered.pause();
            View coveringView = covering.getView();
            View coveredView = covered.getView();
            if (coveringView.getX() <= coveredView.getX()
                    && coveredView.getRight() <= coveringView.getRight()
                    && coveringView.getY() <= coveredView.getY()
                    && coveredView.getTop() <= coveringView.getTop()) {
                covered.stop();
            }
        }

    }

    /** Pops top controllers from the stack until a single controller remains. */
    public void popToRoot() {
        // Stops at one entry, so the root is never popped and the exit popup is never posted from
        // here.
        while (controllerStack.size() > 1) {
            popController();
        }
    }

    /** Pops the current {@code ViewController} and calls {@code destroy} on it. Calls {@code resume} on the
     * previous {@code ViewController}, and {@code start} if it was covered. With a single controller left,
     * the exit runnable is posted instead. */
    public void popController() {
        // The root is never popped; pressing back at the root asks to exit instead.
        if (controllerStack.size() == 1) {
            Services.platform.post(exitRunnable);
            return;
        }

        ViewController top = controllerStack.pop();
        ViewController next = controllerStack.peek();

        View topView = top.getView();

        View nextView = next.getView();

        // stop top, resume next
        if (top.getView().isVisible()) {
            top.stop();
        }

        // Centered views sit inside a wrapper group; removing the wrapper takes the view with it.
        if (top.getView().getParent() != getRoot()) {
            top.getView().getParent().remove();
        }
        top.destroy();

        // The next controller regains input. It is made visible again only if the popped view
        // fully covered it, which mirrors stopCovered.
        next.resume();
        if (topView.getX() <= nextView.getX()
                && nextView.getRight() <= topView.getRight()
                && topView.getY() <= nextView.getY()
                && nextView.getTop() <= topView.getTop()) {
            next.start();
        }

        // hide background when no popup is on top anymore
        if (ControllerLevel.levelOf(top).isPlainOrHigher() && !ControllerLevel.levelOf(next).isPlainOrHigher()) {
            hideBackground();
        }

    }

    /** Updates the viewport and reloads views after resizing.
     * @param width new width
     * @param height new height */
    public void resize(int width, int height) {
        // update the viewport
        getViewport().update(width, height);
        // importantly, all view controllers are reloaded
        for (ViewController controller : controllerStack) {
            // reload rebuilds each view from its spec so that layouts pick up the new size.
            controller.reload();
        }
        backgroundView.setSize(width, height);
    }

    private void showBackground() {
        // The parent check keeps the shared background from being added twice.
        if (backgroundView.getParent() == null) {
            addActor(backgroundView);
        }
    }

    /** Hides the shared background view
     * @throws UncheckedException when the background view is not shown */
    protected void hideBackground() {
        if (backgroundView.getParent() == null) {
            throw new UncheckedException("not expected exception. dummy background is not shown");
        }
        backgroundView.remove();
    }

    public abstract void onCreate();

    public abstract void onReady();

    public abstract void onEnter();

    public abstract void onLeave();

    /**
     * Returns true only when the stack is empty; every path that acts returns false. While the
     * web view is open, nothing happens. A locked or pending player, an available tutorial, or a
     * busy top controller opens the exit popup instead of going back.
     */
    public boolean handleBackPressed() {
        boolean isHandled = false;
        if (Services.webOverlay.handleBack()) {
            return isHandled;
        }
        PlayerState player = GameContext.getSession().getPlayer();
        if (player != null &&
                (player.getPreferences().isFirstTimeEnabled() || player.getPreferences().isTutorialRunning() || TutorialManager.isAvailable())) {
            Services.platform.post(exitRunnable);
            return isHandled;
        }
        if (!controllerStack.empty()) {
            ViewController current = controllerStack.peek();
            if (current.isBusy()) {
                Services.platform.post(exitRunnable);
                return isHandled;
            }
            current.handleBackSecondary();
        } else {
            isHandled = true;
        }
        return isHandled;
    }

}
