/*
 * Owns one screen's view and its lifecycle while it sits on a BadgerStage controller stack. The
 * stage calls create, viewLoaded and start when pushing, pause on the controller beneath, and
 * stop, destroy and resume when popping; each step forwards to the ScreenGroup lifecycle handler
 * if present and logs. The view is built in create, either from a UI resource named by the ViewKey
 * or as a full-screen view, and is rebuilt in place on resize. Back handling defers to an optional
 * NavigationController before popping the stage.
 */
package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.DockLayout;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.group.ScreenGroup;
import com.belrivio.badger.navigation.NavigationController;

public class ViewController {
    /**
     * Assigned by BadgerStage.attachController before create; null until the controller is pushed.
     */
    public BadgerStage stage;
    private View view;
    private ViewSpec viewModel;
    /**
     * Touchability saved by pause and restored by resume, so input returns to its previous setting
     * rather than always enabled.
     */
    private Touchable touchable;
    private ViewKey viewKey;
    private UiNode layer;
    private NavigationController transitionHandler;
    /**
     * While true, back presses post the exit popup and background taps are ignored.
     */
    private boolean busy;

    private ScreenGroup lifecycleHandler;

    public ViewController() {
        lifecycleHandler = new ScreenGroup(this);
    }

    public void init(ViewKey viewKey) {
        this.viewKey = viewKey;
    }

    /**
     * Runs once per view: create and rebuild reach it only with view null, otherwise it throws.
     */
    private void initView() {
        if (view != null)
            throw new UncheckedException("already initialized");
        if (viewKey != null) {
            // initializing from uixml
            viewModel = UiLoader.loadUiAsFor(viewKey, ViewSpec.class);
            // Subclasses see the loaded spec before buildView turns it into actors on the default
            // layer.
            onModelLoaded(viewModel);
            view = viewModel.buildView(getDefaultLayer());
        } else {
            // Without a key, onInit runs first; a full-screen view is used if view is still null
            // afterwards.
            onInit();
            if (view == null) {
                // fullscreen
                view = View.createFullScreen();
            }
        }
    }


    protected void onModelLoaded(ViewSpec model) {}
    protected void onInit() {};

    public void rebuild() {
        if (view == null)
            throw new UncheckedException("not initialized");
        // Visibility and parent are captured before removal so the new view takes the old one's
        // place; addActor appends, so it ends up above its former siblings.
        boolean visible = view.isVisible();
        if (getLifecycleHandler() != null) getLifecycleHandler().update(); // notify before disposal
        Group parent = view.getParent();
        view.remove();
        view = null;
        initView();
        getView().setVisible(visible);
        if (parent != null) parent.addActor(view);
        // The rebuilt view gets onActorsCreated and the handler's show again, but not start.
        viewLoaded();
    }

    public void create() {
        initView();
        if (getLifecycleHandler() != null)
            getLifecycleHandler().create();

        // A controller without a key (the full-screen view of initView) is logged by its class name.
        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " create");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "create");
    }

    public void viewLoaded() {
        view.onActorsCreated();
        if (getLifecycleHandler() != null)
            getLifecycleHandler().show();

        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " viewLoaded");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "viewLoaded");
    }

    public void start() {
        view.setVisible(true);
        if (getLifecycleHandler() != null)
            getLifecycleHandler().resume();

        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " start");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "start");
    }

    public void resume() {
        view.setTouchable(touchable);
        if (getLifecycleHandler() != null)
            getLifecycleHandler().pause();

        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " resume");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "resume");
    }

    public void pause() {
        touchable = view.getTouchable();
        view.setTouchable(Touchable.disabled);
        if (getLifecycleHandler() != null)
            getLifecycleHandler().hide();

        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " pause");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "pause");
    }

    public void stop() {
        view.setVisible(false);
        if (getLifecycleHandler() != null)
            getLifecycleHandler().destroy();

        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " stop");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "stop");
    }

    public void destroy() {
        // Listeners registered with the event dispatcher are removed here so a destroyed
        // controller receives no more events.
        if (this instanceof EventHandler) {
            GameContext.getEventDispatcher().removeListener((EventHandler)this);
        }
        // Removes only the view; a wrapper group added by the stage is removed by popController.
        view.remove();
        if (getLifecycleHandler() != null)
            getLifecycleHandler().dispose();

        Services.logger.logInfo((viewKey != null ? viewKey.getName() : getClass().getSimpleName()) + " destroy");
        Gdx.app.debug(getClass().getSimpleName() + "#" + hashCode(), "destroy");
    }

    public void reload() {
        rebuild();
        if (getLifecycleHandler() != null)
            getLifecycleHandler().reset();
    }

    /** Indicates that this view handled the event. Assuming event propagation stops here */
    public boolean handleBack() {
        // Always reports handled; with a transition handler set, the stage is not popped here.
        if (getTransitionHandler() != null)
            getTransitionHandler().handleBack();
        else
            stage.popController();
        return true;
    }

    public boolean handleBackSecondary() {
        // The default pop is skipped only when the transition handler returns true.
        if (getTransitionHandler() != null && getTransitionHandler().handleBackSecondary())
            return true; // ignored if returned true from TransitionHandler

        // default
        stage.popController();
        return true;
    }

    public String getViewName() {
        return getViewModel().name;
    }

    protected UiNode getDefaultLayer() {
        // Defaults to DockLayout.TOP when no layer was set.
        return layer == null ? DockLayout.TOP : layer;
    }

    public void setLayer(UiNode layer) {
        this.layer = layer;
    }

    public ViewSpec getViewModel() {
        return viewModel;
    }

    public View getView() {
        return view;
    }

    public ScreenGroup getLifecycleHandler() {
        return lifecycleHandler;
    }


    public NavigationController getTransitionHandler() {
        return transitionHandler;
    }

    public void setTransitionHandler(NavigationController transitionHandler) {
        this.transitionHandler = transitionHandler;
        // Also routes the lifecycle handler's input to the new transition handler.
        if (getLifecycleHandler() != null)
            getLifecycleHandler().setInputSink(transitionHandler);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
